// Stand-in for the toolkit's scroll pane: scrolls nothing; with a max height it fits its content.
package zenmedor.glx.ui;

public class UI2dScrollPane extends UI2dContainer {

  public enum VerticalScrollBarPosition { LEFT, RIGHT }

  public static class ScrollBar extends UI2dComponent {
    public enum Orientation { VERTICAL, HORIZONTAL }

    public ScrollBar(UI2dScrollPane scrollPane, Orientation orientation, float x, float y, float w, float h) {
      super(x, y, w, h);
    }
  }

  public final UI2dContainer scrollContent;

  public UI2dScrollPane(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    setContentTarget(this.scrollContent = new UI2dContainer(0, 0, w, h) {
      @Override
      protected void onResize() {
        if (hasMaxHeight()) {
          UI2dScrollPane.this.setHeight(this.height);
        }
      }
    });
  }

  public UI2dScrollPane setContentInsetBottom(float v) { return this; }
  public UI2dScrollPane setVerticalScrollBarPosition(VerticalScrollBarPosition v) { return this; }
}
