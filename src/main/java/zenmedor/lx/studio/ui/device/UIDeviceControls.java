/*
 * Interface for classes that fill a device panel with controls. The default lays the device's
 * remote controls out in columns of three. Each control is a registered custom control if the UI
 * has one, and otherwise a button for booleans and a knob for everything else. Default is the
 * generic implementation, and Placeholder shows a notice with the placeholder's class name.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

public interface UIDeviceControls<T extends LXDeviceComponent> extends UIControls {

  public interface ParameterControl<T extends LXParameter> {}

  public static final int CONTROLS_PER_COLUMN = 3;

  default void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, T device) {
    uiDevice.setLayout(UI2dContainer.Layout.HORIZONTAL, 4);
    List<UI2dComponent> column = new ArrayList<>();
    for (LXListenableNormalizedParameter control : device.getRemoteControls()) {
      // Null entries are skipped without leaving a gap in the column.
      if (control != null) {
        UI2dComponent component = ui.hasParameterControl(control) ? ui.instantiateParameterControl(control) : null;
        // A registered factory may still return null, and that also falls back to the built-in
        // control.
        if (component == null) {
          component = (control instanceof BooleanParameter bool) ? newButton(bool) : newKnob(control);
        }
        column.add(component);
        // For example, seven controls give columns of 3, 3 and 1, with the last one flushed after
        // the loop.
        if (column.size() == CONTROLS_PER_COLUMN) {
          addColumn(uiDevice, column.toArray(new UI2dComponent[0])).setChildSpacing(4);
          column.clear();
        }
      }
    }
    if (!column.isEmpty()) {
      addColumn(uiDevice, column.toArray(new UI2dComponent[0])).setChildSpacing(4);
    }
  }

  public static class Default implements UIDeviceControls<LXDeviceComponent> {}

  public static class Placeholder implements UIDeviceControls<LXDeviceComponent> {

    private final LXComponent.Placeholder placeholder;

    public Placeholder(LXComponent.Placeholder placeholder) {
      this.placeholder = placeholder;
    }

    @Override
    public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, LXDeviceComponent device) {
      // Fixed width, since no parameter controls are built for a placeholder.
      uiDevice.setContentWidth(160);
      new UILabel(0, 0, 160, 32, "Missing class: " + this.placeholder.getPlaceholderClassName())
        .setFontColor(ui.theme.attentionColor)
        .addToContainer(uiDevice);
    }
  }
}
