// Stand-in for the engine's channel: a bus with a pattern engine; its devices are its patterns then its effects.
package zenmedor.lx.mixer;

import zenmedor.lx.*;
import zenmedor.lx.pattern.LXPattern;

import java.util.*;

public class LXChannel extends LXAbstractChannel implements LXPatternEngine.Container {

  public final LXPatternEngine patternEngine = new LXPatternEngine(this);

  public LXChannel(LX lx, String label) { super(lx, label); }

  @Override
  public LXPatternEngine getPatternEngine() { return this.patternEngine; }

  @Override
  public List<LXDeviceComponent> getDevices() {
    List<LXDeviceComponent> devices = new ArrayList<>(this.patternEngine.patterns);
    devices.addAll(this.effects);
    return devices;
  }

  public <T extends LXPattern> T addPattern(T pattern) { return this.patternEngine.addPattern(pattern); }
}
