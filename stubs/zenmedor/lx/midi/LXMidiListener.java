// Stand-in for the engine's MIDI listener: receives dispatched notes.
package zenmedor.lx.midi;

public interface LXMidiListener {

  default void noteOnReceived(MidiNoteOn note) {}

  default void noteOffReceived(MidiNoteOff note) {}
}
