// Stand-in for the toolkit's label: holds its text; draws nothing.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;

public class UILabel extends UI2dComponent {

  public static class Control extends UILabel {
    public Control(UI ui, float x, float y, float w, float h, String label) { super(x, y, w, h, label); }
  }

  public static class Box extends UILabel {
    public Box(UI ui, float x, float y, float w, float h, String label) { super(x, y, w, h, label); }
  }

  private String label = "";

  public UILabel(float x, float y, float w, float h) { super(x, y, w, h); }
  public UILabel(float w, String label) { this(0, 0, w, 12, label); }
  public String getLabel() { return this.label; }
  public UILabel setLabel(String v) { this.label = v; return this; }

  public UILabel(float x, float y, float w, float h, String label) {
    this(x, y, w, h);
    this.label = label;
  }

  @Override
  public UILabel setPadding(float v) { return this; }
  @Override
  public UILabel setFont(VGraphics.Font v) { return this; }
  @Override
  public UILabel setTextAlignment(VGraphics.Align horizontal, VGraphics.Align vertical) { return this; }
}
