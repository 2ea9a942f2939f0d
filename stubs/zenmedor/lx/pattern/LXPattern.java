// Stand-in for the engine's pattern: a device in a pattern engine; recall makes it the active pattern. Renders nothing.
package zenmedor.lx.pattern;

import zenmedor.lx.*;
import zenmedor.lx.mixer.LXPatternEngine;
import zenmedor.lx.parameter.*;

public class LXPattern extends LXDeviceComponent {

  public final TriggerParameter recall = new TriggerParameter("Recall", () -> {
    if (getEngine() != null) {
      getEngine().goPattern(this);
    }
  });

  private LXPatternEngine engine = null;

  public LXPattern() { this(null); }

  public LXPattern(LX lx) { super(lx); }

  public LXPatternEngine getEngine() { return this.engine; }

  public void setEngine(LXPatternEngine engine) { this.engine = engine; }

  public int getIndex() { return (this.engine != null) ? this.engine.patterns.indexOf(this) : -1; }

  public boolean isActive() { return (this.engine != null) && (this.engine.getActivePattern() == this); }
}
