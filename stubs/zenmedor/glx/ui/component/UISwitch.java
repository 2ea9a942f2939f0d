// Stand-in for the toolkit's switch: a button.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UISwitch extends UIButton {

  public UISwitch(float x, float y, LXListenableNormalizedParameter parameter) {
    super(x, y, 28, 28, parameter);
  }
}
