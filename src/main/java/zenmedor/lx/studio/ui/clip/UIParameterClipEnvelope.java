/*
 * On top of the base envelope drawing, strokes one polyline through the lane's parameter events.
 * Each point sits at the event's time and its normalized value.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.LXClipEvent;
import zenmedor.lx.clip.ParameterClipLane;

public class UIParameterClipEnvelope extends UIClipEnvelope<ParameterClipLane> {

  public UIParameterClipEnvelope(UI ui, UIClipEditor clipEditor, ParameterClipLane lane) {
    super(ui, clipEditor, lane);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    // The envelope joins the events' values, 1 at the top
    vg.strokeColor(ui.theme.primaryColor);
    vg.beginPath();
    boolean first = true;
    for (LXClipEvent.ParameterEvent event : this.lane.events) {
      float x = this.timeline.lens.toPixelsInViewFromCursor(event.cursor);
      // A normalized value of 0 maps to the bottom row, height - 1; a value of 0.5 in a 41 px lane
      // gives y = 20.
      float y = (float) (1 - event.normalized) * (this.height - 1);
      // The first event starts the path and each later event extends it; with no events, only an
      // empty path is stroked.
      if (first) {
        vg.moveTo(x, y);
      } else {
        vg.lineTo(x, y);
      }
      first = false;
    }
    vg.stroke();
  }

}
