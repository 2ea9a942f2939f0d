// Stand-in for the engine's macro switches: a bank of on/off switches, optionally exclusive.
package zenmedor.lx.modulator;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.BooleanParameter;

public class MacroSwitches extends LXMacroModulator {

  public final BooleanParameter exclusive = new BooleanParameter("Exclusive", false);
  public final BooleanParameter[] switches = new BooleanParameter[MAX_SIZE];

  public MacroSwitches() { this(null); }

  // With exclusive on, switching one on switches the others off
  public MacroSwitches(LX lx) {
    super(lx);
    for (int i = 0; i < MAX_SIZE; ++i) {
      BooleanParameter s = this.switches[i] = new BooleanParameter("Switch " + (i + 1));
      s.addListener(p -> {
        for (BooleanParameter other : this.switches) {
          if (s.isOn() && this.exclusive.isOn() && other != s) {
            other.setValue(false);
          }
        }
      });
    }
  }
}
