// Stand-in for the engine's color parameter: hue/saturation/brightness subparameters giving an ARGB color.
package zenmedor.lx.color;

import zenmedor.lx.parameter.*;

public class ColorParameter extends AggregateParameter {

  public final CompoundParameter hue = addSubparameter("hue", new CompoundParameter("Hue", 0, 0, 360));
  public final CompoundParameter saturation = addSubparameter("saturation", new CompoundParameter("Saturation", 100, 0, 100));
  public final CompoundParameter brightness = addSubparameter("brightness", new CompoundParameter("Brightness", 100, 0, 100));

  public ColorParameter(String label) { super(label); }

  public int getColor() { return LXColor.hsb(this.hue.getValue(), this.saturation.getValue(), this.brightness.getValue()); }

  public ColorParameter setColor(int argb) {
    float[] hsb = java.awt.Color.RGBtoHSB((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, null);
    this.hue.setValue(360 * hsb[0]);
    this.saturation.setValue(100 * hsb[1]);
    this.brightness.setValue(100 * hsb[2]);
    return this;
  }
}
