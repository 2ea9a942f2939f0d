// Stand-in for the engine's periodic modulator: a basis ramping 0-1 over the period, looping or once.
package zenmedor.lx.modulator;

import zenmedor.lx.parameter.*;

public class LXPeriodicModulator extends LXModulator {

  public final BooleanParameter looping = new BooleanParameter("Loop", true);
  public final BoundedParameter periodMs = new BoundedParameter("Period", 1000, 10, 60000);

  @Override
  protected double computeValue(double deltaMs) {
    double basis = this.value + deltaMs / this.periodMs.getValue();
    if (basis >= 1 && !this.looping.isOn()) {
      this.running.setValue(false);
      return 1;
    }
    return basis % 1;
  }
}
