// Stand-in for the toolkit's remote color control.
package zenmedor.glx.ui.component;

import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UIColorControl extends UIColorPicker {

  public final LXListenableNormalizedParameter control;

  public UIColorControl(float x, float y, ColorParameter color, LXListenableNormalizedParameter control) {
    super(x, y, 40, 42, color);
    this.control = control;
  }
}
