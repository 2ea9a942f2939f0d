// Stand-in for the toolkit's drop menu: a click steps to the next option, wrapping.
package zenmedor.glx.ui.component;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIDropMenu extends UI2dComponent implements UIFocus {

  public enum Direction { UP, DOWN }

  private DiscreteParameter parameter;
  private boolean useCommandEngine = true;

  public UIDropMenu(float x, float y, float w, float h) { super(x, y, w, h); }
  public UIDropMenu(float x, float y, float w, DiscreteParameter parameter) { this(x, y, w, 16, parameter); }
  public UIDropMenu(float x, float y, float w, float h, DiscreteParameter p) { this(x, y, w, h); setParameter(p); }
  public static void drawTriangle(UI ui, UI2dComponent component, VGraphics vg, float yOffset) {}
  public UIDropMenu setParameter(DiscreteParameter v) { this.parameter = v; return this; }
  public DiscreteParameter getParameter() { return this.parameter; }
  public UIDropMenu setDirection(Direction v) { return this; }
  public UIDropMenu setMenuWidth(float v) { return this; }
  public UIDropMenu setEnabled(boolean v) { this.enabled = v; return this; }
  public UIDropMenu setUseCommandEngine(boolean v) { this.useCommandEngine = v; return this; }

  // Sets the option at the given index, by command unless told not to
  public UIDropMenu setValue(int index) {
    UIButton.setValue(this, this.useCommandEngine, this.parameter, this.parameter.getMinValue() + index);
    return this;
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (mouseEvent.getButton() == 0 && this.enabled && this.parameter != null) {
      mouseEvent.consume();
      setValue((this.parameter.getValuei() + 1 - this.parameter.getMinValue()) % this.parameter.getRange());
    }
  }
}
