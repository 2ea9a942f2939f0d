package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;

/**
 * Column at the right end of the mixer holding the grid view toggle.
 */
public class UISceneStrip extends UI2dContainer {

  public static final int WIDTH = 30;

  public static class UIGridViewToggle extends UI2dComponent {

    private final LX lx;

    public UIGridViewToggle(LX lx, float x, float y) {
      // The 22 px square fits the 3x3 grid drawn at offset 4: three 4 px cells on a 5 px pitch
      // span 14 px, and 4 + 14 + 4 = 22.
      super(x, y, 22, 22);
      this.lx = lx;
      setDescription("Grid View: Show or hide the clip/pattern launch grid");
      // Redraws whenever gridViewExpanded changes, including changes made elsewhere, so the fill
      // colour stays in step.
      addListener(lx.engine.clips.gridViewExpanded, this.redraw);
    }

    @Override
    protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      // Consumed so the press does not also reach the strip behind the toggle.
      mouseEvent.consume();
      this.lx.engine.clips.gridViewExpanded.toggle();
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      vg.fillColor(this.lx.engine.clips.gridViewExpanded.isOn() ? ui.theme.primaryColor : ui.theme.deviceFocusedBackgroundColor);
      drawGridToggle(ui, vg, 4, 4);
    }

    // A 3x3 grid of cells; the fill colour is set by the caller
    public static void drawGridToggle(UI ui, VGraphics vg, float x, float y) {
      vg.beginPath();
      for (int i = 0; i < 3; ++i) {
        for (int j = 0; j < 3; ++j) {
          vg.rect(x + i * 5, y + j * 5, 4, 4);
        }
      }
      vg.fill();
    }

    // Two bars side by side (normal view) or one above the other (stacked view)
    public static void drawMixerStackToggle(UI ui, VGraphics vg, boolean stacked, float x, float y) {
      vg.beginPath();
      if (stacked) {
        vg.rect(x, y, 15, 5);
        vg.rect(x, y + 7, 15, 5);
      } else {
        vg.rect(x, y, 7, 12);
        vg.rect(x + 8, y, 7, 12);
      }
      vg.fill();
    }
  }

  public UISceneStrip(UI ui, LX lx, float h) {
    super(0, 0, WIDTH, h);
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderRounding(4);
    addChildren(new UIGridViewToggle(lx, 4, 4));
  }
}
