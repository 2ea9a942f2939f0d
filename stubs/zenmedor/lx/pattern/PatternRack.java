// Stand-in for the engine's pattern rack: a pattern holding its own pattern engine.
package zenmedor.lx.pattern;

import zenmedor.lx.mixer.LXPatternEngine;

public class PatternRack extends LXPattern implements LXPatternEngine.Container {

  public final LXPatternEngine patternEngine = new LXPatternEngine(this);

  @Override
  public LXPatternEngine getPatternEngine() { return this.patternEngine; }
}
