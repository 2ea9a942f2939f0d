// Stand-in for the toolkit's key event: GLFW key codes, shortcuts.
package zenmedor.glx.event;

public class KeyEvent extends Event {

  public enum Type { PRESS, RELEASE, REPEAT }

  public static final int
    VK_SPACE = 32, VK_COMMA = 44, VK_MINUS = 45, VK_PERIOD = 46, VK_SLASH = 47, VK_0 = 48, VK_1 = 49, VK_2 = 50,
    VK_3 = 51, VK_4 = 52, VK_5 = 53, VK_6 = 54, VK_EQUALS = 61, VK_A = 65, VK_C = 67, VK_D = 68, VK_E = 69, VK_F = 70,
    VK_G = 71, VK_H = 72, VK_J = 74, VK_K = 75, VK_L = 76, VK_M = 77, VK_O = 79, VK_P = 80, VK_R = 82, VK_S = 83,
    VK_T = 84, VK_U = 85, VK_V = 86, VK_W = 87, VK_X = 88, VK_Y = 89, VK_Z = 90, VK_ESCAPE = 256, VK_ENTER = 257,
    VK_BACKSPACE = 259, VK_DELETE = 261, VK_RIGHT = 262, VK_LEFT = 263, VK_DOWN = 264, VK_UP = 265, VK_F5 = 294;

  public static class Shortcut {

    @FunctionalInterface
    public interface Action {
      void onShortcut(KeyEvent keyEvent);
    }

    public final int keyCode, modifiers;
    public final Action action;

    public Shortcut(int keyCode, int modifiers, Action action) {
      this.keyCode = keyCode;
      this.modifiers = modifiers;
      this.action = action;
    }

    public boolean matches(int modifiers) {
      return modifiers == this.modifiers;
    }
  }

  public final Type type;
  private final int keyCode;
  private final char keyChar;

  public KeyEvent(Type type, int keyCode, char keyChar, int modifiers) {
    super(modifiers);
    this.type = type;
    this.keyCode = keyCode;
    this.keyChar = keyChar;
  }

  public int getKeyCode() { return this.keyCode; }
  public char getKeyChar() { return this.keyChar; }
  public boolean isRepeat() { return this.type == Type.REPEAT; }
  public boolean isEnter() { return this.keyCode == VK_ENTER; }
  public boolean isDelete() { return this.keyCode == VK_DELETE || this.keyCode == VK_BACKSPACE; }
  public boolean isCommand(int v) { return isCommand() && (this.keyCode == v); }
  // Shift counts as a shortcut modifier
  public boolean hasShortcutModifiers() { return this.modifiers != 0; }
  public boolean isShortcut(Shortcut v) { return (v.keyCode == this.keyCode) && v.matches(this.modifiers); }
}
