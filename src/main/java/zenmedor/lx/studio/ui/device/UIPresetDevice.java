/*
 * Base panel for devices whose component is an LXPresetComponent, adding save, load and restore
 * preset actions to the context menu. Saving writes straight to the chosen file, while loading and
 * restoring run an LXCommand.Device.LoadPreset through the command engine. The dialogs and the
 * restore action all take their path from getPresetFile, using the preset's current presetFile
 * name.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXPresetComponent;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.studio.LXStudio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class UIPresetDevice extends UIDevice implements UIContextActions {

  private final LXPresetComponent preset;

  protected UIPresetDevice(LXStudio.UI ui, LXComponent component, float contentWidth) {
    super(ui, component, contentWidth);
    // The type check runs once here, so the stored preset field is always a valid
    // LXPresetComponent for the actions below.
    if (!(component instanceof LXPresetComponent)) {
      throw new IllegalArgumentException("UIPresetDevice must be passed an LXPresetComponent: " + component.getClass().getName());
    }
    this.preset = (LXPresetComponent) component;
  }

  public final Action actionSavePreset = new Action("Save Preset") {
    @Override
    public void onContextAction(UI ui) {
      // The file the user picks is written with savePreset directly, not through a command.
      getLX().showSaveFileDialog(
        "Save Preset",
        "Preset File",
        new String[] { "lxd" },
        getLX().getPresetFile(preset, preset.presetFile.getString()).toString(),
        (path) -> preset.savePreset(new File(path))
      );
    }
  };

  public final Action actionLoadPreset = new Action("Load Preset") {
    @Override
    public void onContextAction(UI ui) {
      getLX().showOpenFileDialog(
        "Open Preset",
        "Preset File",
        new String[] { "lxd" },
        getLX().getPresetFile(preset, preset.presetFile.getString()).toString(),
        (path) -> getLX().command.perform(new LXCommand.Device.LoadPreset(preset, new File(path)))
      );
    }
  };

  public final Action actionRestorePreset = new Action("Restore") {
    @Override
    public void onContextAction(UI ui) {
      // Reloads the file named by presetFile without asking the user for a path.
      getLX().command.perform(new LXCommand.Device.LoadPreset(preset, getLX().getPresetFile(preset, preset.presetFile.getString())));
    }
  };

  @Override
  public List<Action> getContextActions() {
    // A new list is built on each call, so the actions offered follow the current presetFile
    // value.
    final List<Action> actions = new ArrayList<Action>();

    actions.add(this.actionSavePreset);
    actions.add(this.actionLoadPreset);

    String presetFile = this.preset.presetFile.getString();
    // With no preset file name the restore action is left out, and because one action instance is
    // shared, its label is rewritten each time the menu is built.
    if (presetFile != null) {
      actionRestorePreset.setLabel("Restore " + presetFile);
      actions.add(this.actionRestorePreset);
    }

    return actions;
  }

}
