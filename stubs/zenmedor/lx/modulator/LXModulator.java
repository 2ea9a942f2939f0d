// Stand-in for the engine's modulator: a component that is also a normalized source value, run each engine frame.
package zenmedor.lx.modulator;

import zenmedor.lx.*;
import zenmedor.lx.color.DiscreteColorParameter;
import zenmedor.lx.midi.LXMidiFilter;
import zenmedor.lx.parameter.*;

public class LXModulator extends LXComponent implements LXParameter {

  public interface ResetButton {}

  public interface TriggerButton {}

  public static class Placeholder extends LXModulator implements LXComponent.Placeholder {
    private final String className;

    public Placeholder(LX lx, String className) { super(lx); this.className = className; }

    @Override
    public String getPlaceholderClassName() { return this.className; }
  }

  public final BooleanParameter running = new BooleanParameter("Running", true);
  public final TriggerParameter trigger = new TriggerParameter("Trigger", this::onTrigger);
  public final TriggerParameter reset = new TriggerParameter("Reset", this::onReset);
  public final DiscreteColorParameter modulationColor = new DiscreteColorParameter("Color");
  public final LXMidiFilter midiFilter = new LXMidiFilter();
  // Bangs when loop() catches an exception, which is kept as getCrash()
  public final MutableParameter crashed = new MutableParameter("Crashed");

  protected double value = 0;
  private Exception crash = null;

  public LXModulator() { this(null); }

  public LXModulator(LX lx) {
    super(lx, null);
    this.label.setValue(getClass().getSimpleName().replaceFirst("Modulator$", ""));
  }

  public boolean isMappingSource() { return true; }

  protected void onTrigger() {}

  protected void onReset() { this.value = 0; }

  protected double computeValue(double deltaMs) { return this.value; }

  // Runs one frame while running; an exception stops the modulator
  public void loop(double deltaMs) {
    if (this.running.isOn() && (this.crash == null)) {
      try {
        this.value = computeValue(deltaMs);
      } catch (Exception x) {
        LX.error(x, "Modulator crashed: " + getLabel());
        this.crash = x;
        this.running.setValue(false);
        this.crashed.bang();
      }
    }
  }

  public Exception getCrash() { return this.crash; }

  @Override
  public double getValue() { return this.value; }

  @Override
  public LXModulator setValue(double value) { this.value = value; return this; }

  @Override
  public LXModulator reset() { onReset(); return this; }
}
