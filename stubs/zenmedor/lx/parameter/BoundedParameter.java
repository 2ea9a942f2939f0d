// Stand-in for the engine's bounded parameter: a double clamped to [min, max] with a normalized view.
package zenmedor.lx.parameter;

public class BoundedParameter extends LXListenableNormalizedParameter {

  public final double min, max;

  public BoundedParameter(String label, double value) { this(label, value, 0, 1); }

  public BoundedParameter(String label, double value, double max) { this(label, value, 0, max); }

  public BoundedParameter(String label, double value, double min, double max) {
    super(label, value);
    this.min = min;
    this.max = max;
    this.value = this.defaultValue = constrain(value);
  }

  @Override
  protected double constrain(double value) {
    return Math.max(Math.min(this.min, this.max), Math.min(Math.max(this.min, this.max), value));
  }

  public BoundedParameter increment(double amount) { setValue(this.value + amount); return this; }
}
