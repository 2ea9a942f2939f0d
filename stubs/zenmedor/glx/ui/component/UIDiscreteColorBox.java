// Stand-in for the toolkit's color box: a click steps the color.
package zenmedor.glx.ui.component;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIDiscreteColorBox extends UI2dComponent {

  private final DiscreteParameter parameter;

  public UIDiscreteColorBox(UI ui, DiscreteParameter parameter, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    this.parameter = parameter;
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    mouseEvent.consume();
    this.parameter.increment(true);
  }
}
