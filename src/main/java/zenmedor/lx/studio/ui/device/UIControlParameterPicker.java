/*
 * Overlay that lists a device's normalized, listenable parameters, one button row each. Clicking a
 * row hands that parameter to the callback given at construction. setDevice rebuilds the rows and
 * the parallel parameters list together, so a row's index always equals its parameter's position
 * in the list.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class UIControlParameterPicker extends UI2dOverlay implements UIFocus {

  public static final float WIDTH = 140;

  private final Consumer<LXListenableNormalizedParameter> onSelect;
  private final List<LXListenableNormalizedParameter> parameters = new ArrayList<>();

  public UIControlParameterPicker(LXStudio.UI ui, Consumer<LXListenableNormalizedParameter> onSelect) {
    super(ui, WIDTH, 16);
    this.onSelect = onSelect;
    setBackgroundColor(ui.theme.contextBackgroundColor);
  }

  // Row i of a picker list: a button running the action when clicked
  public static UI2dComponent newPickerRow(int i, String label, Runnable action) {
    // Rows are 16 px tall and stack from y=2, inset 2 px on each side; for example, row 3 sits at
    // y = 2 + 16 * 3 = 50.
    return new UIButton.Action(2, 2 + 16 * i, WIDTH - 4, 16, label) {
      @Override
      protected void onToggle(boolean on) {
        if (on) {
          action.run();
        }
      }
    }.setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE);
  }

  public UIControlParameterPicker setDevice(LXDeviceComponent device) {
    // Old rows and entries are cleared first, so a null device leaves the picker empty.
    removeAllChildren();
    this.parameters.clear();
    if (device != null) {
      for (LXParameter parameter : device.getParameters().values()) {
        if (parameter instanceof LXListenableNormalizedParameter p) {
          // The row index is read before the add, so rows stay contiguous even when non-matching
          // parameters are skipped.
          newPickerRow(this.parameters.size(), p.getLabel(), () -> pick(p)).addToContainer(this);
          this.parameters.add(p);
        }
      }
    }
    return this;
  }

  private void pick(LXListenableNormalizedParameter parameter) {
    this.onSelect.accept(parameter);
  }
}
