// Stand-in for the toolkit's number box: edits a normalized parameter.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UIDoubleBox extends UIInputBox<UIDoubleBox> {

  private LXListenableNormalizedParameter parameter;
  private double value;

  public UIDoubleBox(float x, float y, float w, float h) { super(x, y, w, h); }
  public UIDoubleBox(float w, LXListenableNormalizedParameter parameter) { this(0, 0, w, 16, parameter); }
  public UIDoubleBox(float w, float h, LXListenableNormalizedParameter parameter) { this(0, 0, w, h, parameter); }
  public UIDoubleBox(float x, float y, float w, float h, LXListenableNormalizedParameter p) { this(x, y, w, h); setParameter(p); }
  public UIDoubleBox setParameter(LXListenableNormalizedParameter v) { this.parameter = v; return this; }
  public LXListenableNormalizedParameter getParameter() { return this.parameter; }
  public double getValue() { return (this.parameter != null) ? this.parameter.getValue() : this.value; }
  public UIDoubleBox setNormalizedMouseEditing(boolean v) { return this; }
  public UIDoubleBox setShiftMultiplier(float v) { return this; }

  public UIDoubleBox setValue(double value) {
    this.value = value;
    if (this.parameter != null) {
      UIButton.setValue(this, this.useCommandEngine, this.parameter, value);
    }
    return this;
  }

  @Override
  protected boolean isValidCharacter(char c) { return Character.isDigit(c) || c == '.' || c == '-'; }

  @Override
  protected void saveEditBuffer(String editBuffer) {
    try {
      setValue(Double.parseDouble(editBuffer));
    } catch (NumberFormatException nfx) {
      // Not a number: the value stays
    }
  }
}
