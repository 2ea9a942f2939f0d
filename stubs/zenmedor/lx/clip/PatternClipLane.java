// Stand-in for the engine's pattern-change lane of a channel's pattern engine.
package zenmedor.lx.clip;

import zenmedor.lx.mixer.LXPatternEngine;

public class PatternClipLane extends LXClipLane<LXClipEvent.PatternEvent> {

  public final LXPatternEngine engine;

  public PatternClipLane(LXClip clip, LXPatternEngine engine) { super(clip, "Pattern"); this.engine = engine; }
}
