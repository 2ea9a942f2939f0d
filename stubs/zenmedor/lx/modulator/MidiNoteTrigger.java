// Stand-in for the engine's MidiNoteTrigger: no own parameters here.
package zenmedor.lx.modulator;

public class MidiNoteTrigger extends LXModulator {
}
