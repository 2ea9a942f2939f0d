// Stand-in for the engine's test pattern: its mode and per-mode parameters; renders nothing.
package zenmedor.lx.pattern.test;

import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;

public class TestPattern extends LXPattern {

  public enum Mode { ITERATE, FIXED, TAG }

  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.ITERATE);
  public final BoundedParameter rate = new BoundedParameter("Rate", 10, 1, 1000);
  public final DiscreteParameter fixedIndex = new DiscreteParameter("Index", 0, Integer.MAX_VALUE);
  public final StringParameter tag = new StringParameter("Tag", "");
  public final BooleanParameter tagAll = new BooleanParameter("All", true);
  public final DiscreteParameter tagIndex = new DiscreteParameter("Tag Index", 0, Integer.MAX_VALUE);
  public final BoundedParameter cpuTest = new BoundedParameter("CPU Test", 0, 0, 100);
}
