// Stand-in for the toolkit's gamepad event; no gamepad events occur here.
package zenmedor.glx.event;

public class GamepadEvent extends Event {

  public GamepadEvent() {
    super(0);
  }
}
