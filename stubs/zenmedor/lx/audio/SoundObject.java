// Stand-in for the engine's sound object: a modulator with a position (azimuth/elevation); its value is its level.
package zenmedor.lx.audio;

import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.CompoundParameter;

public class SoundObject extends LXModulator {

  public final CompoundParameter azimuth = new CompoundParameter("Azimuth", 0, -180, 180);
  public final CompoundParameter elevation = new CompoundParameter("Elevation", 0, -90, 90);
  public final CompoundParameter level = new CompoundParameter("Level", 0);

  @Override
  protected double computeValue(double deltaMs) { return this.level.getValue(); }
}
