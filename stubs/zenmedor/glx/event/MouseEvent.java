// Stand-in for the toolkit's mouse event: button 0 left, 1 right.
package zenmedor.glx.event;

public class MouseEvent extends Event {

  private final int button, count;

  public MouseEvent(int button, int count, int modifiers) {
    super(modifiers);
    this.button = button;
    this.count = count;
  }

  public int getButton() { return this.button; }
  public boolean isDoubleClick() { return this.count >= 2; }
}
