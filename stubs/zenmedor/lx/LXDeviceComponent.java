// Stand-in for the engine's device (pattern/effect): remote controls, device modulators, presets, UI state.
package zenmedor.lx;

import zenmedor.lx.midi.surface.LXMidiSurface;
import zenmedor.lx.modulation.*;
import zenmedor.lx.parameter.*;

import java.util.*;

public class LXDeviceComponent extends LXPresetComponent implements LXModulationContainer {

  // Housekeeping parameters that are never default remote controls
  private static final Set<String> NOT_CONTROLS = Set.of("controlsExpandedCue", "controlsExpandedAux", "view", "enabled", "locked", "recall");

  public final BooleanParameter controlsExpandedCue = new BooleanParameter("Expanded Cue", true);
  public final BooleanParameter controlsExpandedAux = new BooleanParameter("Expanded Aux", true);
  public final DiscreteParameter view = new DiscreteParameter("View", new String[] { "Default" });
  public final MutableParameter remoteControlsChanged = new MutableParameter("Remote Controls Changed");
  public final MutableParameter controlSurfaceSemaphore = new MutableParameter("Control Surfaces");

  public final LXModulationEngine modulation;
  // Surfaces mapped to this device's remote controls; bang controlSurfaceSemaphore after a change
  public final List<LXMidiSurface> controlSurfaces = new ArrayList<>();
  private LXListenableNormalizedParameter[] customRemoteControls = null;

  public LXDeviceComponent(LX lx) {
    super(lx);
    this.label.setValue(getClass().getSimpleName().replaceFirst("(Pattern|Effect)$", ""));
    this.modulation = new LXModulationEngine(lx);
  }

  @Override
  public LXComponent setParent(LXComponent parent, String path) {
    super.setParent(parent, path);
    this.modulation.setParent(this, "modulation");
    return this;
  }

  @Override
  public LXModulationEngine getModulationEngine() { return this.modulation; }

  // Custom controls when set (may hold nulls), otherwise every normalized parameter but the housekeeping ones
  public LXListenableNormalizedParameter[] getRemoteControls() {
    if (this.customRemoteControls != null) {
      return this.customRemoteControls;
    }
    List<LXListenableNormalizedParameter> controls = new ArrayList<>();
    getParameters().forEach((path, p) -> {
      if (!NOT_CONTROLS.contains(path) && (p instanceof LXListenableNormalizedParameter np)) {
        controls.add(np);
      }
    });
    return controls.toArray(new LXListenableNormalizedParameter[0]);
  }

  public LXListenableNormalizedParameter[] getCustomRemoteControls() { return this.customRemoteControls; }

  public LXDeviceComponent setCustomRemoteControls(LXListenableNormalizedParameter[] controls) {
    this.customRemoteControls = controls;
    this.remoteControlsChanged.bang();
    return this;
  }

  public List<LXMidiSurface> getControlSurfaces() { return this.controlSurfaces; }
}
