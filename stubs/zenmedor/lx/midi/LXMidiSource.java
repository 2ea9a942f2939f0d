// Stand-in for the engine's MIDI source tag (which input a message came from).
package zenmedor.lx.midi;

public record LXMidiSource(String name) {

  public static final LXMidiSource COMPUTER_KEYBOARD = new LXMidiSource("Computer Keyboard");
  public static final LXMidiSource UNKNOWN = new LXMidiSource("Unknown");
}
