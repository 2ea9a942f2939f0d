// Stand-in for the engine's damper modulator: ramps toward on/off over the period; the timer rows hold plain values.
package zenmedor.lx.modulator;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

public class Damper extends LXModulator implements LXModulator.ResetButton {

  public final BooleanParameter toggle = new BooleanParameter("Toggle", false);
  public final TriggerParameter triggerEngage = new TriggerParameter("Engage", () -> this.toggle.setValue(true));
  public final TriggerParameter triggerRelease = new TriggerParameter("Release", () -> this.toggle.setValue(false));
  public final BooleanParameter tempoSync = new BooleanParameter("Sync", false);
  public final BoundedParameter periodMs = new BoundedParameter("Period", 1000, 10, 60000);
  public final EnumParameter<Tempo.Division> tempoDivision = new EnumParameter<>("Division", Tempo.Division.QUARTER);
  public final BooleanParameter sinShaping = new BooleanParameter("Sin", false);
  public final BooleanParameter timing = new BooleanParameter("Timing", false);
  public final StringParameter engageTime = new StringParameter("Engage Time", "00:00:00");
  public final BooleanParameter engageTimerOut = new BooleanParameter("Engage Out", false);
  public final StringParameter releaseTime = new StringParameter("Release Time", "00:00:00");
  public final BooleanParameter releaseTimerOut = new BooleanParameter("Release Out", false);

  @Override
  protected void onReset() { this.toggle.setValue(false); super.onReset(); }

  @Override
  protected double computeValue(double deltaMs) {
    double step = deltaMs / this.periodMs.getValue();
    return this.toggle.isOn() ? Math.min(1, this.value + step) : Math.max(0, this.value - step);
  }
}
