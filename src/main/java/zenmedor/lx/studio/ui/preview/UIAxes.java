package zenmedor.lx.studio.ui.preview;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;

/**
 * Axis lines at the origin; only their visibility is saved with the preview.
 */
public class UIAxes extends UI3dComponent {

  public UIAxes(UI ui) {
    // Registered under the key "visible"; renaming the key changes how it is stored.
    addParameter("visible", this.visible);
  }
}
