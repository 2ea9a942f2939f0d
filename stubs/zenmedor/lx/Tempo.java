// Stand-in for the engine's tempo: bpm and meter parameters; no clock is run.
package zenmedor.lx;

import zenmedor.lx.parameter.*;

public class Tempo extends LXComponent {

  public enum Division { WHOLE, HALF, QUARTER, EIGHTH, SIXTEENTH }

  public final BoundedParameter bpm = new BoundedParameter("BPM", 120, 20, 300);
  public final DiscreteParameter beatsPerBar = new DiscreteParameter("Beats", 4, 1, 17).setWrappable(false);
  public final BooleanParameter follow = new BooleanParameter("Follow", false);
  public final TriggerParameter nudgeUp = new TriggerParameter("Nudge+", () -> this.bpm.increment(1));
  public final TriggerParameter nudgeDown = new TriggerParameter("Nudge-", () -> this.bpm.increment(-1));

  public Tempo(LX lx) { super(lx); }
}
