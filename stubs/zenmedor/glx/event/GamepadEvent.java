// Stand-in for the toolkit's gamepad event: carries nothing; UI.dispatchGamepad* pass the button or axis.
package zenmedor.glx.event;

public class GamepadEvent extends Event {

  public GamepadEvent() {
    super(0);
  }
}
