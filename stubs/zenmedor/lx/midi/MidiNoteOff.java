// Stand-in for the engine's MIDI note-off; channel 0-15 and pitch 0-127 or it throws.
package zenmedor.lx.midi;

import javax.sound.midi.InvalidMidiDataException;

public class MidiNoteOff extends LXShortMessage {

  public MidiNoteOff(int channel, int pitch) throws InvalidMidiDataException { super(NOTE_OFF, channel, pitch, 0); }
}
