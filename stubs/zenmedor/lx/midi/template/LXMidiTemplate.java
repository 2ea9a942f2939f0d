// Stand-in for the engine's MIDI template (a mapping for a known controller); no MIDI device.
package zenmedor.lx.midi.template;

import zenmedor.lx.LXComponent;
import zenmedor.lx.midi.LXMidiListener;

public abstract class LXMidiTemplate extends LXComponent implements LXMidiListener {
}
