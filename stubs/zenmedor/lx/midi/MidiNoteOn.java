// Stand-in for the engine's MIDI note-on; channel 0-15, pitch and velocity 0-127 or it throws.
package zenmedor.lx.midi;

import javax.sound.midi.InvalidMidiDataException;

public class MidiNoteOn extends LXShortMessage {

  public MidiNoteOn(int channel, int pitch, int velocity) throws InvalidMidiDataException { super(NOTE_ON, channel, pitch, velocity); }
}
