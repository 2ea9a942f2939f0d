// Stand-in for the toolkit's per-frame task.
package zenmedor.glx.ui;

public interface UILoopTask {
  void loop(double deltaMs);
}
