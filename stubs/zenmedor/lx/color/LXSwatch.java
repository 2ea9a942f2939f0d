// Stand-in for the engine's color swatch: a list of color parameters.
package zenmedor.lx.color;

import zenmedor.lx.*;

import java.util.*;

public class LXSwatch extends LXComponent {

  public final List<ColorParameter> colors = new ArrayList<>();

  public LXSwatch(LX lx) {
    super(lx, "Swatch");
    addColor();
  }

  public ColorParameter getColor(int index) { return this.colors.get(index); }

  public ColorParameter addColor() {
    ColorParameter color = new ColorParameter("Color " + (this.colors.size() + 1));
    this.colors.add(color);
    addParameter("color/" + this.colors.size(), color);
    return color;
  }
}
