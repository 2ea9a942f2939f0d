// Stand-in for the engine's MIDI engine: no devices; dispatch() delivers to listeners; computer keyboard settings.
package zenmedor.lx.midi;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;

public class LXMidiEngine extends LXComponent {

  public final BooleanParameter computerKeyboardEnabled = new BooleanParameter("Computer MIDI Keyboard", false);
  public final DiscreteParameter computerKeyboardOctave = new DiscreteParameter("Octave", 4, 0, 11).setWrappable(false).setFormatter(v -> "C" + (int) v);
  public final ObjectParameter<Integer> computerKeyboardVelocity =
    new ObjectParameter<Integer>("Velocity", new Integer[] { 1, 16, 32, 48, 64, 80, 96, 112, 127 }, 127).setWrappable(false);
  public final DiscreteParameter computerKeyboardChannel = new DiscreteParameter("Channel", 16).setWrappable(false).setFormatter(v -> "Ch " + ((int) v + 1));

  private final List<LXMidiListener> listeners = new CopyOnWriteArrayList<>();
  private final Set<Integer> notesOn = new LinkedHashSet<>();

  public LXMidiEngine(LX lx) { super(lx); }

  public LXMidiEngine addListener(LXMidiListener listener) {
    this.listeners.add(listener);
    return this;
  }

  // Delivers the note to every listener right away (a note-on of velocity 0 counts as note-off)
  public void dispatch(LXShortMessage message) {
    int key = message.getChannel() * 128 + message.getPitch();
    if (message instanceof MidiNoteOn on && on.getVelocity() > 0) {
      this.notesOn.add(key);
    } else {
      this.notesOn.remove(key);
    }
    for (LXMidiListener listener : this.listeners) {
      if (message instanceof MidiNoteOn on) {
        listener.noteOnReceived(on);
      } else if (message instanceof MidiNoteOff off) {
        listener.noteOffReceived(off);
      }
    }
  }

  // Sends a note-off for every note still on
  public void panic() {
    LX.log("MIDI panic");
    for (int key : new ArrayList<>(this.notesOn)) {
      try {
        dispatch(new MidiNoteOff(key / 128, key % 128));
      } catch (InvalidMidiDataException x) {
        LX.error(x, "MIDI panic");
      }
    }
  }
}
