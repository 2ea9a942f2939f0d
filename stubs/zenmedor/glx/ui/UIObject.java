// Stand-in for the toolkit's UI object: visible, listeners removed on dispose, loop tasks.
package zenmedor.glx.ui;

import zenmedor.lx.parameter.*;

import java.util.*;

public abstract class UIObject extends UIEventHandler {

  public final BooleanParameter visible = new BooleanParameter("Visible", true);

  private final List<Runnable> removals = new ArrayList<>();
  private final List<UILoopTask> loopTasks = new ArrayList<>();

  public boolean isVisible() { return this.visible.isOn(); }
  public void addLoopTask(UILoopTask v) { this.loopTasks.add(v); }
  public void addListener(LXListenableParameter parameter, LXParameterListener listener) { addListener(parameter, listener, false); }

  public void addListener(LXListenableParameter parameter, LXParameterListener listener, boolean fireNow) {
    this.removals.add(() -> parameter.removeListener(listener));
    parameter.addListener(listener, fireNow);
  }

  void loop(double deltaMs) {
    new ArrayList<>(this.loopTasks).forEach(task -> task.loop(deltaMs));
  }

  public void dispose() {
    this.removals.forEach(Runnable::run);
    this.removals.clear();
    this.loopTasks.clear();
  }
}
