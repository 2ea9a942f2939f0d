/*
 * Lays out a modulator's controls from its parameters. It skips those already shown in the title
 * bar, gives each BooleanParameter a button and each listenable normalized parameter a knob, and
 * places them in a grid six controls wide. Missing uses that layout as it stands, while
 * Placeholder replaces it with a line naming the class that could not be loaded.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControls;

import java.util.Map;
import java.util.Set;

public interface UIModulatorControls<T extends LXModulator> extends UIControls {

  // Shown in the title bar of the modulator panel already
  public static final Set<String> TITLE_PARAMETERS = Set.of("label", "presetFile", "running", "trigger", "reset", "looping", "modulationColor");

  public static final int CONTROLS_PER_ROW = 6;

  default void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, T modulator) {
    int i = 0;
    // Controls are placed in the order the parameter map iterates.
    for (Map.Entry<String, LXParameter> entry : modulator.getParameters().entrySet()) {
      if (!TITLE_PARAMETERS.contains(entry.getKey())) {
        UI2dComponent control = null;
        // The boolean test comes first, so a parameter matching both types gets a button.
        if (entry.getValue() instanceof BooleanParameter bool) {
          control = newButton(bool).setLabel(bool.getLabel()).setWidth(UIKnob.WIDTH);
        } else if (entry.getValue() instanceof LXListenableNormalizedParameter p) {
          control = newKnob(p);
        }
        // Parameters of any other type make no control and use no grid slot, because i only
        // advances when a control was made.
        if (control != null) {
          // The slot maps to a 34-wide, 42-high cell; for example i = 7 gives column 1 and row 1,
          // so x = 34 and y = 42.
          control.setPosition((i % CONTROLS_PER_ROW) * 34, (i / CONTROLS_PER_ROW) * 42).addToContainer(uiModulator);
          ++i;
        }
      }
    }
  }

  public static class Missing implements UIModulatorControls<LXModulator> {}

  public static class Placeholder implements UIModulatorControls<LXModulator> {

    private final LXModulator.Placeholder placeholder;

    public Placeholder(LXModulator.Placeholder placeholder) {
      this.placeholder = placeholder;
    }

    @Override
    public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, LXModulator modulator) {
      new UILabel(0, 0, uiModulator.getContentWidth(), 32, "Missing class: " + this.placeholder.getPlaceholderClassName())
        .setFontColor(ui.theme.attentionColor)
        .addToContainer(uiModulator);
    }
  }
}
