// Stand-in for the engine's DMX input modulator; no DMX input, the value stays where it is set.
package zenmedor.lx.dmx;

import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

public class DmxModulator extends LXModulator {

  public enum Mode { BYTE, WORD, RANGE }

  public final DiscreteParameter universe = new DiscreteParameter("Universe", 0, 32768);
  public final DiscreteParameter channel = new DiscreteParameter("Channel", 0, 512);
  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.BYTE);
  public final DiscreteParameter min = new DiscreteParameter("Min", 0, 256);
  public final DiscreteParameter max = new DiscreteParameter("Max", 255, 0, 256);
  public final BooleanParameter rangeActive = new BooleanParameter("Range Active", false);
}
