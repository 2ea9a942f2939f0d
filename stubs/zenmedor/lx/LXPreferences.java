// Stand-in for the engine's user preferences: plain parameters, nothing is persisted.
package zenmedor.lx;

import zenmedor.lx.parameter.*;

public class LXPreferences extends LXComponent {

  public final BooleanParameter showHelpMessages = new BooleanParameter("Show Help Messages", true);
  public final BooleanParameter showCpuLoad = new BooleanParameter("Show CPU Load", false);
  public final DiscreteParameter uiZoom = new DiscreteParameter("UI Zoom", 100, 50, 201).setWrappable(false);

  public LXPreferences(LX lx) { super(lx); getParameters(); }
}
