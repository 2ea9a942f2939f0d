/*
 * Context overlay listing the registered modulator classes, one row each. Every show call rebuilds
 * the rows for a new target and anchor. Picking a row adds that class to the target's modulation
 * engine through an undoable command and closes the overlay.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UIFocus;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.modulation.LXModulationContainer;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControlParameterPicker;

import java.util.ArrayList;
import java.util.List;

public class UIModulatorPicker extends UI2dOverlay implements UIFocus {

  private final LXStudio.UI ui;
  private LXModulationContainer target = null;
  private final List<Class<? extends LXModulator>> classes = new ArrayList<>();

  public UIModulatorPicker(LXStudio.UI ui, boolean global) {
    super(ui, UIControlParameterPicker.WIDTH, 16);
    this.ui = ui;
    setBackgroundColor(ui.theme.contextBackgroundColor);
  }

  // Lists the registered modulator classes under the anchor; a pick adds one to the target by command
  public void show(LXModulationContainer target, UI2dComponent anchor) {
    this.target = target;
    // Old rows and classes are cleared so that repeated show calls do not pile up entries.
    removeAllChildren();
    this.classes.clear();
    for (Class<? extends LXModulator> clazz : this.ui.lx.registry.modulators) {
      // The row index is the list size before the add, so rows are numbered 0, 1, 2 and so on in
      // registry order.
      UIControlParameterPicker.newPickerRow(this.classes.size(), clazz.getSimpleName(), () -> pick(clazz)).addToContainer(this);
      this.classes.add(clazz);
    }
    // Each row takes 16 pixels plus 4 in all; for example 5 classes give 5 × 16 + 4 = 84.
    setHeight(this.classes.size() * 16 + 4);
    if (anchor != null) {
      // Placed just below the anchor; with a null anchor the overlay keeps its last position.
      setPosition(anchor, 0, anchor.getHeight());
    }
    this.ui.showContextOverlay(this);
  }

  private void pick(Class<? extends LXModulator> clazz) {
    // With no target nothing is added, but the overlay still closes.
    if (this.target != null) {
      this.ui.lx.command.perform(new LXCommand.Modulation.AddModulator(this.target.getModulationEngine(), clazz));
    }
    this.ui.clearContextOverlay(this);
  }
}
