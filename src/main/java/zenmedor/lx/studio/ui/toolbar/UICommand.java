/*
 * Adds undo and redo buttons to the toolbar that call the command engine. Change listeners keep
 * each button's enabled state, icon color and tooltip in step with the engine's undo and redo
 * commands.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.LX;
import zenmedor.lx.command.LXCommand;

public class UICommand extends UIToolbarSection {

  public UICommand(UI ui, LX lx) {
    super(ui, 0);

    final UIButton undoButton = (UIButton)
      new UIButton(0, 2, 18, 18) {
        public void onClick() {
          lx.command.undo();
          // Pushes this button's current description to the hover help text, so the tooltip
          // changes while the pointer is still over the button.
          ui.setMouseoverHelpText(getDescription());
        }
      }
      .setIcon(ui.theme.iconUndo)
      .setMomentary(true)
      .setIconColor(ui.theme.iconInactiveColor)
      .setDescription("Nothing to Undo")
      .addToContainer(this);

    final UIButton redoButton = (UIButton)
      new UIButton(0, 2, 18, 18) {
        public void onClick() {
          lx.command.redo();
          ui.setMouseoverHelpText(getDescription());
        }
      }
      .setIcon(ui.theme.iconRedo)
      .setMomentary(true)
      .setIconColor(ui.theme.iconInactiveColor)
      .setDescription("Nothing to Redo")
      .addToContainer(this);

    addListener(lx.command.undoChanged, p -> {
      LXCommand undo = lx.command.getUndoCommand();
      undoButton.setEnabled(undo != null);
      undoButton.setIconColor(undo == null ? ui.theme.iconDisabledColor : ui.theme.iconInactiveColor);
      // With no command the button is disabled and dimmed; otherwise the tooltip reads "Undo "
      // followed by the command's own description.
      undoButton.setDescription((undo == null) ? "Nothing to Undo" : "Undo " + undo.getDescription());
    }, true);

    addListener(lx.command.redoChanged, p -> {
      LXCommand redo = lx.command.getRedoCommand();
      redoButton.setEnabled(redo != null);
      redoButton.setIconColor(redo == null ? ui.theme.iconDisabledColor : ui.theme.iconInactiveColor);
      redoButton.setDescription((redo == null) ? "Nothing to Redo" : "Redo " + redo.getDescription());
    }, true);
  }

}
