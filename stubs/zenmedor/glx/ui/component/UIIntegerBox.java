// Stand-in for the toolkit's integer box: edits a DiscreteParameter.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.DiscreteParameter;

public class UIIntegerBox extends UIInputBox<UIIntegerBox> {

  protected DiscreteParameter parameter;
  private int value;

  public UIIntegerBox(float x, float y, float w, float h) { super(x, y, w, h); }
  public UIIntegerBox(float w, float h, DiscreteParameter parameter) { this(0, 0, w, h, parameter); }
  public UIIntegerBox(float x, float y, float w, float h, DiscreteParameter parameter) { this(x, y, w, h); setParameter(parameter); }
  public UIIntegerBox setParameter(DiscreteParameter v) { this.parameter = v; return this; }
  public DiscreteParameter getParameter() { return this.parameter; }
  public int getValue() { return (this.parameter != null) ? this.parameter.getValuei() : this.value; }
  public UIIntegerBox setValue(int v) { return setValue(v, true); }

  public UIIntegerBox setValue(int value, boolean notify) {
    this.value = value;
    if (this.parameter != null && !notify) {
      this.parameter.setValue(value, false);
    } else if (this.parameter != null) {
      UIButton.setValue(this, this.useCommandEngine, this.parameter, value);
    }
    return this;
  }

  @Override
  protected boolean isValidCharacter(char c) { return Character.isDigit(c) || c == '-'; }

  @Override
  protected void saveEditBuffer(String editBuffer) {
    try {
      setValue(Integer.parseInt(editBuffer));
    } catch (NumberFormatException nfx) {
      // Not a number: the value stays
    }
  }
}
