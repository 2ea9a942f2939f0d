// Stand-in for the toolkit's event handler: empty key, mouse, gamepad hooks.
package zenmedor.glx.ui;

import zenmedor.glx.event.*;

public abstract class UIEventHandler {
  protected void onKeyPressed(KeyEvent e, char keyChar, int keyCode) {}
  protected void onKeyReleased(KeyEvent e, char keyChar, int keyCode) {}
  protected void onMousePressed(MouseEvent e, float mx, float my) {}
  protected void onMouseReleased(MouseEvent e, float mx, float my) {}
  protected void onMouseDragged(MouseEvent e, float mx, float my, float dx, float dy) {}
  protected void onMouseMoved(MouseEvent e, float mx, float my) {}
  protected void onGamepadButtonPressed(GamepadEvent e, int button) {}
  protected void onGamepadButtonReleased(GamepadEvent e, int button) {}
  protected void onGamepadAxisChanged(GamepadEvent e, int axis, float value) {}
}
