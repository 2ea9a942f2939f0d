// Stand-in for the toolkit's image: sized to it; draws nothing.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UIImage extends UI2dComponent {

  public final VGraphics.Image image;

  public UIImage(VGraphics.Image image, float x, float y) {
    super(x, y, image.width, image.height);
    this.image = image;
  }

  public UIImage setTintColor(UIColor v) { return this; }
}
