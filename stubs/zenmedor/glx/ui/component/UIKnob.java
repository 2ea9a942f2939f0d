// Stand-in for the toolkit's knob: holds its parameter.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UIKnob extends UI2dComponent implements UIFocus {

  public static final int WIDTH = 28, HEIGHT = 38;

  protected LXListenableNormalizedParameter parameter;

  public UIKnob(float x, float y, LXListenableNormalizedParameter parameter) { this(x, y, WIDTH, HEIGHT, parameter); }

  public UIKnob(float x, float y, float w, float h, LXListenableNormalizedParameter parameter) {
    super(x, y, w, h);
    this.parameter = parameter;
  }

  public LXListenableNormalizedParameter getParameter() { return this.parameter; }
  public UIKnob setShowLabel(boolean v) { return this; }

  @Override
  public String getDescription() {
    return (super.getDescription() != null) ? super.getDescription() : UIParameterControl.getDescription(this.parameter);
  }
}
