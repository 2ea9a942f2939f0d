package zenmedor.lx.studio.ui.preview;

import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;

/**
 * Fixture name labels in the preview. An auxiliary preview passes the main window's labels as
 * global and follows its visibility.
 */
public class UI3dFixtureLabels extends UI3dComponent {

  public UI3dFixtureLabels(LX lx, UI3dFixtureLabels global) {
    if (global != null) {
      // Copies the global visibility once now, then follows it on every change. Without a global,
      // visibility is independent.
      this.visible.setValue(global.visible.isOn());
      addListener(global.visible, p -> this.visible.setValue(global.visible.isOn()));
    }
  }
}
