// Stand-in for the toolkit's context actions: labelled actions shown on a right click.
package zenmedor.glx.ui;

import java.util.List;
import java.util.function.Consumer;

public interface UIContextActions {

  abstract class Action {
    private String label;

    public Action(String label) { this.label = label; }
    public String getLabel() { return this.label; }
    public Action setLabel(String v) { this.label = v; return this; }
    public abstract void onContextAction(UI ui);
  }

  static Action createAction(String label, Consumer<UI> action) {
    return new Action(label) {
      @Override
      public void onContextAction(UI ui) {
        action.accept(ui);
      }
    };
  }

  List<Action> getContextActions();
}
