// Stand-in for the engine's snapshot: stored values of a bus's (or every bus's) remote controls; recall is immediate.
package zenmedor.lx.snapshot;

import zenmedor.lx.*;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.parameter.*;

import java.util.*;

public class LXSnapshot extends LXComponent {

  public record ParameterView(LXParameter parameter, double value) {
    public String getLabel() { return this.parameter.getCanonicalLabel(null); }

    public void recall() { this.parameter.setValue(this.value); }
  }

  public final TriggerParameter recall = new TriggerParameter("Recall", this::recall);
  public final BooleanParameter transitionEnabled = new BooleanParameter("Transition", false);
  public final BoundedParameter transitionTimeSecs = new BoundedParameter("Transition Time", 5, .1, 180);

  public final List<ParameterView> values = new ArrayList<>();
  private final LXBus bus;

  public LXSnapshot(LX lx, LXBus bus) {
    super(lx, "Snapshot");
    this.bus = bus;
  }

  // Stores each bus's enabled and fader, and its devices' remote controls
  public LXSnapshot update() {
    this.values.clear();
    List<LXBus> buses = new ArrayList<>(this.lx.engine.mixer.channels);
    buses.add(this.lx.engine.mixer.masterBus);
    for (LXBus b : (this.bus != null) ? List.of(this.bus) : buses) {
      this.values.add(new ParameterView(b.enabled, b.enabled.getValue()));
      this.values.add(new ParameterView(b.fader, b.fader.getValue()));
      for (LXDeviceComponent device : b.getDevices()) {
        for (LXListenableNormalizedParameter p : device.getRemoteControls()) {
          if (p != null && !(p instanceof TriggerParameter)) {
            this.values.add(new ParameterView(p, p.getValue()));
          }
        }
      }
    }
    return this;
  }

  public LXSnapshot recall() {
    this.values.forEach(ParameterView::recall);
    return this;
  }

  public boolean isInTransition() { return false; }

  public double getTransitionProgress() { return 0; }

  public BooleanParameter getSnapshotTransitionEnabledParameter() { return this.transitionEnabled; }

  public BoundedParameter getSnapshotTransitionTimeParameter() { return this.transitionTimeSecs; }
}
