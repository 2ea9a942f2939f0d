package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.vg.VGraphics;

/**
 * Drawing helpers only; the private constructor prevents instances.
 */
public class UIClipButton {

  private UIClipButton() {}

  /**
   * Fills a play triangle in a 22 px square at (x, y) with the current fill color.
   */
  public static void drawPlayTriangle(UI ui, VGraphics vg, float x, float y) {
    vg.beginPath();
    // The triangle points right and spans x + 7 to x + 16 and y + 6 to y + 16, with its tip at y +
    // 11.
    vg.moveTo(x + 7, y + 6);
    vg.lineTo(x + 16, y + 11);
    vg.lineTo(x + 7, y + 16);
    vg.closePath();
    vg.fill();
  }

}
