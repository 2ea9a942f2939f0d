/*
 * Header strip of a clip editor. A press or drag turns the mouse x into a cursor position through
 * the editor's lens and sets it on the clip. Drawing turns the clip's cursor back into pixels and
 * paints a small marker there. With no clip set it ignores the mouse and draws nothing.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.LXClip;

/**
 * The header strip where pressing or dragging moves the clip's play head.
 */
public class UIScrubLane extends UI2dComponent {

  public static final float HEIGHT = 7;

  private final UIClipEditor clipEditor;
  private LXClip clip;

  public UIScrubLane(UI ui, UIClipEditor clipEditor) {
    super(0, 0, clipEditor.header.getWidth(), HEIGHT);
    this.clipEditor = clipEditor;
  }

  public void setClip(LXClip clip) {
    this.clip = clip;
    redraw();
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    // A press is handled as a zero-length drag, so a single click already moves the cursor.
    onMouseDragged(mouseEvent, mx, my, 0, 0);
  }

  @Override
  protected void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    if (this.clip != null) {
      mouseEvent.consume();
      // Consumed only when a clip is present, so without one the event stays free for other
      // handlers.
      this.clip.setCursor(this.clipEditor.lens.toCursorFromPixelsInView(mx));
      redraw();
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    if (this.clip != null) {
      float x = this.clipEditor.lens.toPixelsInViewFromCursor(this.clip.cursor);
      vg.fillColor(ui.theme.gridCursorColor);
      vg.beginPath();
      // An 8 px wide downward triangle with its point at the lane's bottom edge, centred on the
      // cursor x.
      vg.moveTo(x - 4, 0);
      vg.lineTo(x + 4, 0);
      vg.lineTo(x, this.height);
      vg.closePath();
      vg.fill();
    }
  }

}
