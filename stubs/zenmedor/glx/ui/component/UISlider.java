// Stand-in for the toolkit's slider: holds its parameter.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.LXListenableNormalizedParameter;

public class UISlider extends UIKnob {

  public enum Direction { HORIZONTAL, VERTICAL }

  public UISlider(Direction direction, float x, float y, float w, float h, LXListenableNormalizedParameter parameter) {
    super(x, y, w, h, parameter);
  }

  public UISlider(float x, float y, float w, float h, LXListenableNormalizedParameter parameter) {
    super(x, y, w, h, parameter);
  }
}
