// Stand-in for the toolkit's color picker; opens no editor.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.color.ColorParameter;

public class UIColorPicker extends UI2dComponent implements UIFocus {

  public enum Corner { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

  public final ColorParameter color;

  public UIColorPicker(float x, float y, float w, float h, ColorParameter color) {
    super(x, y, w, h);
    this.color = color;
  }

  public UIColorPicker setCorner(Corner v) { return this; }
}
