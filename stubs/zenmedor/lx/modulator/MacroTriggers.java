// Stand-in for the engine's MacroTriggers: no own controls here.
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MacroTriggers extends LXMacroModulator {
  public MacroTriggers(LX lx) { super(lx); }
}
