/*
 * Tracks a time selection over the lane's clip. A press anchors both ends at the pressed cursor,
 * but only when selection and mouse selection are enabled and a clip is set. Dragging moves only
 * the end, and release stops tracking. Delete runs deleteSelection and then clears the selection,
 * Escape just clears it, and any key not consumed here goes to the parent lane. onDraw fills the
 * span between the earlier and later cursor, so the two ends may be in either order.
 */
package zenmedor.lx.studio.ui.timeline.lane;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.Cursor;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.studio.ui.timeline.UITimeline;

/**
 * A lane showing part of a clip, with an optional time selection that the mouse can drag out and
 * Delete removes.
 */
public abstract class UIClipLane extends UILane {

  /**
   * Its time base supplies the cursor operator. While it is null, hasSelection is false and no
   * press starts a selection.
   */
  protected LXClip clip;

  /**
   * The anchor set on press; selectionEnd follows the drag, so selectionEnd may lie before
   * selectionStart in time.
   */
  protected Cursor selectionStart = null;
  protected Cursor selectionEnd = null;

  private boolean selectionEnabled = false;
  private boolean mouseSelectionEnabled = false;
  /**
   * True only from a press that started a selection until the release or a clearSelection call.
   */
  private boolean selecting = false;

  protected UIClipLane(UI ui, UITimeline timeline, float height) {
    super(ui, timeline, height);
  }

  public UIClipLane setClip(LXClip clip) {
    this.clip = clip;
    // Cursors from the previous clip are dropped so they are never compared or drawn with the new
    // clip's time base.
    clearSelection();
    return this;
  }

  public UIClipLane setSelectionEnabled(boolean selectionEnabled) {
    this.selectionEnabled = selectionEnabled;
    return this;
  }

  public UIClipLane setMouseSelectionEnabled(boolean mouseSelectionEnabled) {
    this.mouseSelectionEnabled = mouseSelectionEnabled;
    return this;
  }

  /**
   * A press without a drag leaves both ends equal, which counts as no selection, so Delete and
   * Escape fall through and nothing is drawn.
   */
  public boolean hasSelection() {
    return (this.clip != null) && (this.selectionStart != null) && (this.selectionEnd != null) &&
      (CursorOp().compare(this.selectionStart, this.selectionEnd) != 0);
  }

  public UIClipLane setSelection(Cursor selectionStart, Cursor selectionEnd) {
    this.selectionStart = selectionStart;
    this.selectionEnd = selectionEnd;
    redraw();
    return this;
  }

  public void clearSelection() {
    this.selecting = false;
    setSelection(null, null);
  }

  /**
   * Needs a non-null clip; the comparison and min/max follow whichever time base the clip
   * currently uses.
   */
  protected Cursor.Operator CursorOp() {
    return this.clip.timeBase.getEnum().operator();
  }

  /**
   * Removes the selected range; lanes that hold events override it.
   */
  protected void deleteSelection() {}

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    // Recomputed on every press, so turning either flag off takes effect at the next press.
    this.selecting = this.selectionEnabled && this.mouseSelectionEnabled && (this.clip != null);
    if (this.selecting) {
      Cursor cursor = this.timeline.lens.toCursorFromPixelsInView(mx);
      // Both ends start equal, giving zero width until the first drag.
      setSelection(cursor, cursor);
    }
  }

  @Override
  protected void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    if (this.selecting) {
      // The anchor stays fixed and the end follows the pointer's cursor.
      setSelection(this.selectionStart, this.timeline.lens.toCursorFromPixelsInView(mx));
    }
  }

  @Override
  protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {
    this.selecting = false;
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    if (this.selectionEnabled && hasSelection()) {
      if (keyEvent.isDelete()) {
        // Consuming the event first keeps the parent from also handling Delete.
        keyEvent.consume();
        deleteSelection();
        // Cleared after deletion because the old cursors would describe a range that no longer
        // holds events.
        clearSelection();
      } else if (keyCode == KeyEvent.VK_ESCAPE) {
        keyEvent.consume();
        clearSelection();
      }
    }
    if (!keyEvent.isConsumed()) {
      super.onKeyPressed(keyEvent, keyChar, keyCode);
    }
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    if (hasSelection()) {
      // Taking min and max keeps the width positive. For example, a press at beat 6 dragged back
      // to beat 1 fills from beat 1 to beat 6.
      float x0 = this.timeline.lens.toPixelsInViewFromCursor(CursorOp().min(this.selectionStart, this.selectionEnd));
      float x1 = this.timeline.lens.toPixelsInViewFromCursor(CursorOp().max(this.selectionStart, this.selectionEnd));
      vg.fillColor(ui.theme.selectionColor);
      vg.beginPath();
      // The highlight covers the lane's full height.
      vg.rect(x0, 0, x1 - x0, this.height);
      vg.fill();
    }
  }

}
