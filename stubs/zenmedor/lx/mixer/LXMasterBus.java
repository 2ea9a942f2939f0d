// Stand-in for the engine's master bus.
package zenmedor.lx.mixer;

import zenmedor.lx.LX;

public class LXMasterBus extends LXBus {

  public LXMasterBus(LX lx) { super(lx, "Master"); }
}
