// Stand-in for the engine's macro modulator: a bank of user controls.
package zenmedor.lx.modulator;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.DiscreteParameter;

public abstract class LXMacroModulator extends LXModulator {

  public static final int MAX_SIZE = 8;

  public final DiscreteParameter size = new DiscreteParameter("Size", 4, 1, MAX_SIZE + 1);

  protected LXMacroModulator() { this(null); }

  protected LXMacroModulator(LX lx) { super(lx); }
}
