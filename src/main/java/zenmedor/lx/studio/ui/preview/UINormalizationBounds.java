package zenmedor.lx.studio.ui.preview;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;

/**
 * Box around the model's normalization bounds; drawn by the renderer, toggled by visible.
 */
public class UINormalizationBounds extends UI3dComponent {

  /**
   * Holds no parameters of its own beyond the inherited ones.
   */
  public UINormalizationBounds(UI ui) {
  }
}
