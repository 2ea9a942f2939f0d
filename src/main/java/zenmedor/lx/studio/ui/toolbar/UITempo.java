/*
 * Toolbar section whose four controls bind directly to the engine's tempo parameters: the BPM box,
 * the nudge down and nudge up buttons, and the follow toggle.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.lx.Tempo;
import zenmedor.lx.studio.LXStudio;

public class UITempo extends UIToolbarSection {

  public UITempo(LXStudio.UI ui, LXStudio lx, float x) {
    super(ui, x);
    Tempo tempo = lx.engine.tempo;
    // The nudge buttons are momentary, so their parameters stay on only while held.
    addChildren(
      new UIDoubleBox(0, 2, 48, 18, tempo.bpm).setNormalizedMouseEditing(false).setDescription("Tempo in beats per minute"),
      new UIButton(0, 2, 18, 18, tempo.nudgeDown).setLabel("-").setMomentary(true).setDescription("Nudge the tempo down"),
      new UIButton(0, 2, 18, 18, tempo.nudgeUp).setLabel("+").setMomentary(true).setDescription("Nudge the tempo up"),
      new UIButton(0, 2, 44, 18, tempo.follow).setLabel("Follow").setDescription("Follow tempo from an external clock")
    );
  }
}
