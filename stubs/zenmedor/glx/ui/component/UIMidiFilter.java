// Stand-in for the toolkit's MIDI filter button.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.midi.LXMidiFilter;

public class UIMidiFilter extends UI2dComponent {

  public enum OverlayPosition { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

  public final LXMidiFilter midiFilter;

  public UIMidiFilter(UI ui, float x, float y, LXMidiFilter midiFilter) {
    super(ui, x, y, 12, 12);
    this.midiFilter = midiFilter;
  }

  public UIMidiFilter setOverlayPosition(OverlayPosition v) { return this; }
}
