// Stand-in for the engine's MIDI message: a javax ShortMessage (validated, so bad values throw) with its source.
package zenmedor.lx.midi;

import javax.sound.midi.*;

public abstract class LXShortMessage extends ShortMessage {

  private LXMidiSource source = LXMidiSource.UNKNOWN;

  protected LXShortMessage(int command, int channel, int data1, int data2) throws InvalidMidiDataException {
    setMessage(command, channel, data1, data2);
  }

  public LXShortMessage setSource(LXMidiSource source) {
    this.source = source;
    return this;
  }

  public LXMidiSource getSource() { return this.source; }

  public int getPitch() { return getData1(); }

  public int getVelocity() { return getData2(); }
}
