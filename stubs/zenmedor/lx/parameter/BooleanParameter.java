// Stand-in for the engine's boolean parameter: on/off, toggle, toggle or momentary mode.
package zenmedor.lx.parameter;

public class BooleanParameter extends LXListenableNormalizedParameter {

  public enum Mode { TOGGLE, MOMENTARY }

  private Mode mode = Mode.TOGGLE;

  public BooleanParameter(String label) { this(label, false); }

  public BooleanParameter(String label, boolean value) { super(label, value ? 1 : 0); }

  @Override
  protected double constrain(double value) { return (value >= .5) ? 1 : 0; }

  public boolean isOn() { return this.value > 0; }

  public BooleanParameter setValue(boolean value) { setValue(value ? 1 : 0); return this; }

  public BooleanParameter toggle() { return setValue(!isOn()); }

  public Mode getMode() { return this.mode; }

  public BooleanParameter setMode(Mode mode) { this.mode = mode; return this; }

  @Override
  protected String format(double v) { return (v > 0) ? "ON" : "OFF"; }
}
