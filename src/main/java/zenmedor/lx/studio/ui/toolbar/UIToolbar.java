/*
 * Builds the studio's top bar: a clickable logo that opens a centered credits overlay, the
 * command, project and tempo sections in the middle, and the authorize and engine sections on the
 * right. The bar is inset by MARGIN on each side. Each resize triggers onReflow, which recomputes
 * the sections' x positions. It centers the middle group between the logo and the right-hand
 * sections, or packs everything left to right when that group doesn't fit. dispose releases the
 * loaded logo image before the container's own disposal.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.GLX;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIImage;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.utils.LXUtils;

import java.io.IOException;

public class UIToolbar extends UI2dContainer {
  public final static int HEIGHT = 36;

  public final static int MARGIN = 8;

  public final static int PADDING = 4;

  public final static int SPACING = 16;

  private UI2dComponent logo;
  private VGraphics.Image logoImage;

  public final UICommand command;
  public final UIProject project;
  public final UITempo tempo;

  public final UIEngine engine;

  public final UIAuthorize authorize;

  public final UICredits credits;

  public UIToolbar(LXStudio.UI ui, LXStudio lx) {
    // The bar's height is HEIGHT minus twice PADDING, so 36 - 8 = 28 pixels, with its top edge at
    // y 0.
    super(MARGIN, 0, ui.getWidth() - 2*MARGIN, HEIGHT - 2*PADDING);
    setBackgroundColor(ui.theme.toolbarBackgroundColor);
    setBorderRounding(0, 0, 4, 4);

    this.credits = new UICredits(ui);

    try {
      this.logo = new UIImage(this.logoImage = ui.vg.loadImage("chromatik@2x.png"), 4, 4) {
        @Override
        public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
          credits.setPosition((ui.getWidth() - credits.getWidth()) / 2, 100);
          ui.showContextOverlay(credits);
        }
      }
      .setTintColor(ui.theme.controlActiveTextColor)
      .setDescription("Chromatik: Designed + Developed by Jane Example. Copyright 2025 Example Studio LLC. (Version 1.2.1)");
    } catch (IOException iox) {
      GLX.error("Logo image could not be loaded, will not display");
      // A zero-size placeholder keeps logo non-null so onReflow can still read its x and width,
      // and leftX then becomes 0 + 0 + 8.
      this.logo = new UI2dComponent(0, 0, 0, 0) {};
      this.logoImage = null;
    }

    addChildren(
      this.logo,
      this.command = new UICommand(ui, lx),
      this.project = new UIProject(ui, lx, 0),
      this.tempo = new UITempo(ui, lx, 4),
      this.authorize = new UIAuthorize(ui),
      this.engine = new UIEngine(ui, lx.engine)
    );
  }

  @Override
  protected void onResize() {
    super.onResize();
    reflow();
  }

  @Override
  protected void onReflow() {
    // The right-hand sections are measured from the right edge, keeping 3 pixels clear, and
    // authorize sits 4 pixels left of engine.
    float engineX = getContentWidth() - this.engine.getWidth() - 3;
    float registerX = engineX - 4 - this.authorize.getWidth();
    float rightX = (this.authorize.isVisible() ? registerX : engineX) - SPACING;
    float leftX = this.logo.getX() + this.logo.getWidth() + 8;
    float bulk = this.command.getWidth() + this.project.getWidth() + this.tempo.getWidth() + 2*SPACING;
    boolean overflow = (bulk > rightX - leftX);

    float center = leftX + (rightX - leftX) / 2;
    // Clamping to leftX keeps the middle group off the logo; for example, with leftX 100, rightX
    // 500 and bulk 300, the center is 300 and command lands at 150.
    this.command.setX((int) LXUtils.maxf(leftX, center - bulk/2));
    this.project.setX(this.command.getX() + this.command.getWidth() + SPACING);
    this.tempo.setX(this.project.getX() + this.project.getWidth() + SPACING);

    // Without enough room, the right-hand sections follow directly after tempo
    if (overflow) {
      float overflowX = this.tempo.getX() + this.tempo.getWidth() + SPACING;
      if (this.authorize.isVisible()) {
        this.authorize.setX(overflowX);
        overflowX += this.authorize.getWidth() + 4;
      }
      this.engine.setX(overflowX);
    } else {
      this.authorize.setX(registerX);
      this.engine.setX(engineX);
    }
  }

  @Override
  public void dispose() {
    // logoImage is null when loading failed, so there is nothing to release.
    if (this.logoImage != null) {
      this.logoImage.dispose();
    }
    super.dispose();
  }

}
