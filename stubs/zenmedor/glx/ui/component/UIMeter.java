// Stand-in for the toolkit's meter: holds its parameter.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.LXParameter;

public class UIMeter extends UI2dComponent {

  private LXParameter parameter;

  public UIMeter(UI ui, LXParameter parameter, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    this.parameter = parameter;
  }

  public static UIMeter newVerticalMeter(UI ui, LXParameter p, float w, float h) { return new UIMeter(ui, p, 0, 0, w, h); }
  public LXParameter getParameter() { return this.parameter; }
  public UIMeter setParameter(LXParameter v) { this.parameter = v; return this; }
}
