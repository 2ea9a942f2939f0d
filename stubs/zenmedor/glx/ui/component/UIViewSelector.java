// Stand-in for the toolkit's view selector: a drop menu.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIViewSelector extends UIDropMenu {

  public UIViewSelector(UI ui, float x, float y, DiscreteParameter view) {
    super(x, y, 16, 12, view);
  }

  public UIViewSelector setDeviceMode(boolean deviceMode) {
    return this;
  }
}
