package zenmedor.lx.studio.ui.preview;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;

/**
 * Outline of the audio sound stage in the preview; drawn by the renderer, toggled by visible.
 */
public class UISoundStage extends UI3dComponent {

  /**
   * Holds no parameters of its own beyond the inherited ones.
   */
  public UISoundStage(UI ui) {
  }
}
