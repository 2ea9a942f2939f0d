// Stand-in for the toolkit's 3D text; renders nothing.
package zenmedor.glx.ui.text3d;

import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;

public class UI3dText extends UI3dComponent {

  public UI3dText(LX lx) {
  }
}
