/*
 * On top of the base envelope drawing, marks each pattern event in the lane with a full-height 1
 * px line at its time. The pattern's label is written just to the right of that line, centred
 * vertically.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.LXClipEvent;
import zenmedor.lx.clip.PatternClipLane;

public class UIPatternClipEnvelope extends UIClipEnvelope<PatternClipLane> {

  public UIPatternClipEnvelope(UI ui, UIClipEditor clipEditor, PatternClipLane lane) {
    super(ui, clipEditor, lane);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    // A mark and the pattern's name at each pattern change
    vg.fillColor(ui.theme.controlTextColor);
    for (LXClipEvent.PatternEvent event : this.lane.events) {
      float x = this.timeline.lens.toPixelsInViewFromCursor(event.cursor);
      vg.beginPath();
      vg.rect(x, 0, 1, this.height);
      vg.fill();
      // The label starts 2 px to the right of the line, so the text does not overlap the mark.
      vg.text(x + 2, this.height / 2, event.pattern.getLabel());
    }
  }

}
