// Stand-in for the toolkit's timer task: run() once per period of loop time.
package zenmedor.glx.ui;

public abstract class UITimerTask implements UILoopTask {

  private final double periodMs;
  private double elapsedMs;

  protected UITimerTask(double periodMs) {
    this.periodMs = periodMs;
  }

  @Override
  public void loop(double deltaMs) {
    this.elapsedMs += deltaMs;
    if (this.elapsedMs >= this.periodMs) {
      this.elapsedMs = 0;
      run();
    }
  }

  protected abstract void run();
}
