// Stand-in for the engine's DMX color modulator; no DMX input, the color parameter is set directly.
package zenmedor.lx.dmx;

import zenmedor.lx.color.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;

public class DmxColorModulator extends LXModulator {

  public enum ByteOrder { RGB, RBG, GRB, GBR, BRG, BGR }

  public final DiscreteParameter universe = new DiscreteParameter("Universe", 0, 32768);
  public final DiscreteParameter channel = new DiscreteParameter("Channel", 0, 510);
  public final EnumParameter<ByteOrder> byteOrder = new EnumParameter<>("Byte Order", ByteOrder.RGB);
  public final BooleanParameter updatePalette = new BooleanParameter("Update Palette", false);
  public final DiscreteParameter paletteIndex = new DiscreteParameter("Index", 0, 5);
  public final TriggerParameter setPaletteFixed = new TriggerParameter("Set Fixed");
  public final ColorParameter color = new ColorParameter("Color").setColor(LXColor.BLACK);
}
