// Stand-in for the toolkit's context menu: select(i) hides it and runs action i.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;

import java.util.List;

public class UIContextMenu extends UI2dContainer implements UIFocus {

  public static final float ROW_HEIGHT = 18;

  private UIContextActions.Action[] actions = {};

  public UIContextMenu(float x, float y, float w, float h) {
    super(x, y, w, h);
  }

  public List<UIContextActions.Action> getActions() { return List.of(this.actions); }

  public UIContextMenu setActions(UIContextActions.Action[] actions) {
    this.actions = actions;
    setHeight(actions.length * ROW_HEIGHT);
    return this;
  }

  public void select(int index) {
    UI ui = getUI();
    if (ui != null) {
      ui.clearContextOverlay(this);
    }
    this.actions[index].onContextAction(ui);
  }
}
