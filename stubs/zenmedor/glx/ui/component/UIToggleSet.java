// Stand-in for the toolkit's toggle set: a click selects the option under it.
package zenmedor.glx.ui.component;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIToggleSet extends UI2dComponent implements UIFocus {

  private final DiscreteParameter parameter;

  public UIToggleSet(float x, float y, float w, float h, DiscreteParameter parameter) {
    super(x, y, w, h);
    this.parameter = parameter;
  }

  public UIToggleSet(float w, float h, DiscreteParameter parameter) { this(0, 0, w, h, parameter); }
  public UIToggleSet setEvenSpacing() { return this; }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (mouseEvent.getButton() == 0 && this.enabled) {
      mouseEvent.consume();
      int index = Math.max(0, Math.min(this.parameter.getRange() - 1, (int) (mx * this.parameter.getRange() / this.width)));
      UIButton.setValue(this, true, this.parameter, this.parameter.getMinValue() + index);
    }
  }
}
