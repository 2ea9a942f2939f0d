/*
 * On top of the base envelope, draws a 4 by 2 px mark for each MIDI note event. Each mark sits at
 * the event's time in view pixels and at a height set by its pitch.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.LXClipEvent;
import zenmedor.lx.clip.MidiNoteClipLane;

public class UIMidiClipEnvelope extends UIClipEnvelope<MidiNoteClipLane> {

  public UIMidiClipEnvelope(UI ui, UIClipEditor clipEditor, MidiNoteClipLane lane) {
    super(ui, clipEditor, lane);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    // A short mark per note at its pitch, 127 at the top
    vg.fillColor(ui.theme.primaryColor);
    for (LXClipEvent.MidiNoteEvent event : this.lane.events) {
      float x = this.timeline.lens.toPixelsInViewFromCursor(event.cursor);
      vg.beginPath();
      // Pitch 127 gives y 0, and pitch 0 gives height - 2, the lowest row the 2 px mark fits in.
      vg.rect(x, (127 - event.pitch) / 127f * (this.height - 2), 4, 2);
      vg.fill();
    }
  }

}
