// Stand-in for the engine's MIDI filter of a MIDI-listening modulator (its settings only).
package zenmedor.lx.midi;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.*;

public class LXMidiFilter implements LXComponent.ParameterHolder {

  public final BooleanParameter midiEnabled = new BooleanParameter("MIDI", true);
  // 0 = all channels, else channel + 1
  public final DiscreteParameter midiChannel = new DiscreteParameter("Channel", 17);
}
