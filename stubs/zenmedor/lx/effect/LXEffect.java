// Stand-in for the engine's effect: a device on a bus with enabled and locked flags. Renders nothing.
package zenmedor.lx.effect;

import zenmedor.lx.*;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.parameter.BooleanParameter;

public class LXEffect extends LXDeviceComponent {

  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);
  public final BooleanParameter locked = new BooleanParameter("Locked", false);

  public LXEffect() { this(null); }

  public LXEffect(LX lx) { super(lx); }

  public int getIndex() { return (getParent() instanceof LXBus bus) ? bus.effects.indexOf(this) : -1; }
}
