/*
 * Builds the palette section of the performance view, with its expanded state bound to the
 * palette's expandedPerformance flag. The palette's main swatch fills the top of the content area,
 * and the shared swatch controls, with menus opening upward, sit below it at y 28.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIColorPicker;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.lx.LX;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.studio.ui.global.UIPalette;

public class UIPerformancePalette extends UICollapsibleSection {

  protected static final int HEIGHT = 88;

  public UIPerformancePalette(UI ui, LX lx) {
    super(ui, 180, HEIGHT, lx.engine.palette.expandedPerformance);

    setTitle("COLOR PALETTE");

    LXPalette palette = lx.engine.palette;

    UI2dContainer controls =
      UIPalette.buildSwatchControls(ui, palette, getContentWidth(), UIDropMenu.Direction.UP);
    controls.setY(28);

    addChildren(
      new UIPalette.Swatch(ui, palette.swatch, 0, 0, getContentWidth(), UIColorPicker.Corner.TOP_LEFT),
      controls
    );
  }

}
