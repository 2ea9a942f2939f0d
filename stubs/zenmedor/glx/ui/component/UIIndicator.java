// Stand-in for the toolkit's indicator light: a trigger target.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.BooleanParameter;

public class UIIndicator extends UI2dComponent implements UITriggerTarget {

  private final BooleanParameter parameter;

  public UIIndicator(UI ui, float x, float y, float w, float h, BooleanParameter parameter) {
    super(ui, x, y, w, h);
    this.parameter = parameter;
  }

  @Override
  public UIIndicator setTriggerable(boolean v) { super.setTriggerable(v); return this; }
  @Override
  public BooleanParameter getTriggerTarget() { return isTriggerable() ? this.parameter : null; }
}
