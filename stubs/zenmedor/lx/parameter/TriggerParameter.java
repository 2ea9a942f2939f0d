// Stand-in for the engine's trigger: setting it on fires listeners, then it resets to off (firing again).
package zenmedor.lx.parameter;

public class TriggerParameter extends BooleanParameter {

  public TriggerParameter(String label) { super(label, false); setMode(Mode.MOMENTARY); }

  public TriggerParameter(String label, Runnable onTrigger) {
    this(label);
    addListener(p -> {
      if (isOn()) {
        onTrigger.run();
      }
    });
  }

  @Override
  public LXListenableParameter setValue(double value, boolean notify) {
    super.setValue(value, notify);
    return isOn() ? super.setValue(0, notify) : this;
  }
}
