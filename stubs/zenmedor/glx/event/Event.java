// Stand-in for the toolkit's input event: modifiers (shift 1, ctrl 2, alt 4), consume.
package zenmedor.glx.event;

public class Event {

  public static final int SHIFT = 1, CONTROL = 2, ALT = 4, COMMAND = CONTROL;

  public static final Event NONE = new Event(0);

  protected final int modifiers;
  private boolean consumed;

  public Event(int modifiers) {
    this.modifiers = modifiers;
  }

  public boolean isShiftDown() { return (this.modifiers & SHIFT) != 0; }
  public boolean isAltDown() { return (this.modifiers & ALT) != 0; }
  public boolean isCommand() { return (this.modifiers & COMMAND) != 0; }
  public boolean isConsumed() { return this.consumed; }

  public void consume() {
    this.consumed = (this != NONE);
  }
}
