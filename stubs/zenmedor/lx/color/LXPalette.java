// Stand-in for the engine's palette: the active swatch and its UI state; no color transitions.
package zenmedor.lx.color;

import zenmedor.lx.*;
import zenmedor.lx.parameter.BooleanParameter;

public class LXPalette extends LXComponent {

  public final BooleanParameter expandedPerformance = new BooleanParameter("Expanded", true);
  public final LXSwatch swatch;

  public LXPalette(LX lx) {
    super(lx);
    this.swatch = new LXSwatch(lx);
    this.swatch.setParent(this, "swatch");
  }
}
