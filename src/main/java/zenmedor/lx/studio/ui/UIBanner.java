package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.UIColor;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.LXStudio;

/**
 * A strip HEIGHT px tall over the centre area, holding one centred label whose text and visibility
 * subclasses set.
 */
public abstract class UIBanner extends UI2dContext {

  public static final int HEIGHT = 20;

  protected final UILabel label;

  protected UIBanner(LXStudio.UI ui, float y, UIColor color) {
    // x = 208 is the width of the left pane and of one performance column.
    super(ui, 208, y, computeWidth(ui.lx), HEIGHT);
    setBackgroundColor(color);
    this.label = (UILabel) new UILabel(0, 0, this.width, HEIGHT, "")
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE)
      .setFontColor(ui.theme.controlActiveTextColor);
    this.label.addToContainer(this);
  }

  @Override
  protected void onResize() {
    super.onResize();
    // The label fills the banner, so it has to follow every width change.
    this.label.setWidth(this.width);
  }

  // The banners span the centre area over the preview: between both 208 px performance columns in
  // performance mode, otherwise between the 208 px left and 244 px right panes.
  public static float computeWidth(LXStudio lx) {
    float uiWidth = lx.window.getUIWidth();
    // With a 1280 px window this gives 864 px in performance mode and 828 px otherwise.
    return lx.engine.performanceMode.isOn() ? uiWidth - 416 : uiWidth - 208 - 244;
  }
}
