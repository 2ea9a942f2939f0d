// Stand-in for the engine's audio input: parameters only, no audio device.
package zenmedor.lx.audio;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

public class LXAudioEngine extends LXComponent {

  public final BooleanParameter enabled = new BooleanParameter("Audio", false);
  public final BooleanParameter expandedPerformance = new BooleanParameter("Expanded", true);
  // The input level the studio's audio meters show; stays at zero with no audio device
  public final BoundedParameter level = new BoundedParameter("Level", 0);

  public LXAudioEngine(LX lx) { super(lx); }
}
