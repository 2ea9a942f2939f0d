/*
 * Draws the loop range as a bar from the loop start to start plus length, converted to view pixels
 * through the editor's lens. The bar is filled in the primary colour when looping is on. setClip
 * moves the redraw listener from the old clip's loop parameters to the new clip's, so any loop
 * change repaints the brace. A press records where on the bar it landed and is then handled as a
 * drag, which sets the loop brace from the pointer less that offset.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.studio.ui.timeline.UITimeline;

/**
 * The clip's loop range in the editor header; dragging it moves the loop, keeping its length.
 */
public class UILoopBrace extends UI2dComponent {

  public static final float HEIGHT = 7;

  private final UIClipEditor clipEditor;
  private LXClip clip;
  /**
   * The pixel distance from the brace start to the pointer at press time, or 0 when the press
   * landed outside the brace.
   */
  private float grabOffset = 0;

  public UILoopBrace(UI ui, UIClipEditor clipEditor) {
    super(0, 0, clipEditor.header.getWidth(), HEIGHT);
    this.clipEditor = clipEditor;
  }

  public void setClip(LXClip clip) {
    if (this.clip != null) {
      this.clip.loop.removeListener(this.redraw);
      this.clip.loopStart.removeListener(this.redraw);
      this.clip.loopLength.removeListener(this.redraw);
    }
    this.clip = clip;
    if (this.clip != null) {
      this.clip.loop.addListener(this.redraw);
      this.clip.loopStart.addListener(this.redraw);
      this.clip.loopLength.addListener(this.redraw);
    }
    redraw();
  }

  private float getStartPixels() {
    return this.clipEditor.lens.toPixelsInViewFromCursor(this.clip.loopStart.cursor);
  }

  private float getEndPixels() {
    return this.clipEditor.lens.toPixelsInView(
      UITimeline.getTime(this.clip, this.clip.loopStart.cursor) +
      UITimeline.getTime(this.clip, this.clip.loopLength.cursor)
    );
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (this.clip != null) {
      float start = getStartPixels();
      // Grabbing the brace keeps the pointer's place on it; pressing elsewhere moves its start there
      this.grabOffset = (mx >= start && mx <= getEndPixels()) ? mx - start : 0;
      // Passing the press through the drag handler moves the loop at once, so a click outside the
      // brace jumps its start to the pointer.
      onMouseDragged(mouseEvent, mx, my, 0, 0);
    }
  }

  @Override
  protected void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    if (this.clip != null) {
      mouseEvent.consume();
      // For example, a brace starting at 100 px and grabbed at 130 gives an offset of 30; dragging
      // the pointer to 150 then sets the brace from 120 px.
      this.clip.setLoopBrace(this.clipEditor.lens.toCursorFromPixelsInView(mx - this.grabOffset));
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    if (this.clip != null) {
      float start = getStartPixels();
      vg.fillColor(this.clip.loop.isOn() ? ui.theme.primaryColor : ui.theme.controlDisabledColor);
      vg.beginPath();
      vg.rect(start, 1, getEndPixels() - start, this.height - 2);
      vg.fill();
    }
  }

}
