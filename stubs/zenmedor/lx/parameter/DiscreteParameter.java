// Stand-in for the engine's discrete parameter: an integer in [min, max), optional option labels, wraps on increment.
package zenmedor.lx.parameter;

public class DiscreteParameter extends LXListenableNormalizedParameter {

  private int min, max;
  private String[] options = null;
  private boolean wrappable = true;

  public DiscreteParameter(String label, int range) { this(label, 0, 0, range); }

  public DiscreteParameter(String label, int min, int max) { this(label, min, min, max); }

  public DiscreteParameter(String label, int value, int min, int max) {
    super(label, value);
    this.min = min;
    this.max = max;
    this.value = this.defaultValue = constrain(value);
  }

  public DiscreteParameter(String label, String[] options) { this(label, options, 0); }

  public DiscreteParameter(String label, String[] options, int value) {
    this(label, value, 0, options.length);
    this.options = options;
  }

  @Override
  protected double constrain(double value) { return Math.max(this.min, Math.min(this.max - 1, Math.floor(value))); }

  public int getValuei() { return (int) this.value; }

  public int getMinValue() { return this.min; }

  public int getRange() { return this.max - this.min; }

  public DiscreteParameter setRange(int range) { return setRange(0, range); }

  public DiscreteParameter setRange(int min, int max) {
    this.min = min;
    this.max = max;
    setValue(this.value);
    return this;
  }

  public String getOption() { return format(this.value); }

  public DiscreteParameter setOptions(String[] options) { this.options = options; return this; }

  @SuppressWarnings("unchecked")
  public <P extends DiscreteParameter> P setWrappable(boolean wrappable) {
    this.wrappable = wrappable;
    return (P) this;
  }

  public DiscreteParameter increment() { return increment(1, this.wrappable); }

  public DiscreteParameter increment(boolean wrap) { return increment(1, wrap); }

  public DiscreteParameter increment(int amount) { return increment(amount, this.wrappable); }

  public DiscreteParameter decrement() { return increment(-1, this.wrappable); }

  public DiscreteParameter decrement(int amount) { return increment(-amount, this.wrappable); }

  // With wrap the value goes round the range, without it stops at the ends
  public DiscreteParameter increment(int amount, boolean wrap) {
    long v = getValuei() + (long) amount;
    if (wrap && (v >= this.max || v < this.min)) {
      v = this.min + Math.floorMod(v - this.min, (long) getRange());
    }
    setValue(v);
    return this;
  }

  @Override
  protected String format(double v) {
    int i = (int) v - this.min;
    return (this.options != null && i >= 0 && i < this.options.length) ? this.options[i] : Integer.toString((int) v);
  }
}
