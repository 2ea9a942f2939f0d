// Stand-in for the engine's MacroKnobs: no own controls here.
package zenmedor.lx.modulator;

import zenmedor.lx.LX;

public class MacroKnobs extends LXMacroModulator {
  public MacroKnobs(LX lx) { super(lx); }
}
