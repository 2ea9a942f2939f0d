// Stand-in for the engine's channel base: cue and aux flags on top of the bus.
package zenmedor.lx.mixer;

import zenmedor.lx.LX;
import zenmedor.lx.parameter.BooleanParameter;

public abstract class LXAbstractChannel extends LXBus {

  public final BooleanParameter cueActive = new BooleanParameter("Cue", false);
  public final BooleanParameter auxActive = new BooleanParameter("Aux", false);

  protected LXAbstractChannel(LX lx, String label) { super(lx, label); }
}
