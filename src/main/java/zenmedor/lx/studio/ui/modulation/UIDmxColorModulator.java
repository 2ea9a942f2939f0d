/*
 * Lays out the DMX color modulator controls in a 32-high area. From left to right come universe
 * and channel boxes, a DMX tooltip, a byte order menu, a palette update button, and a palette
 * index menu above a fixed-palette button. A color swatch sits at the right edge, and its
 * background is repainted from the modulator's color parameter.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.dmx.DmxColorModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.fixture.UIFixture;

public class UIDmxColorModulator implements UIModulatorControls<DmxColorModulator> {

  private static final int HEIGHT = 32;

  private UILabel label(LXStudio.UI ui, String label, float width, float x) {
    return (UILabel) controlLabel(ui, label, width).setPosition(x, 20);
  }

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, DmxColorModulator dmx) {
    uiModulator.setContentHeight(HEIGHT);

    // x advances inside the argument list through x +=. Arguments are evaluated left to right, so
    // each label reuses the x of the box before it: channel at 36, tooltip at 64, byte order at
    // 80.
    float w = 32;
    float x = 0;
    UI2dComponent color;
    uiModulator.addChildren(
      new UIIntegerBox(x, 0, w, 16, dmx.universe),
      label(ui, "Univ", w, x),

      new UIIntegerBox(x += w + 4, 0, w+8, 16, dmx.channel),
      label(ui, "Chnl", w-4, x),

      UIFixture.constructDmxTooltip().setPlacement(UIButton.Tooltip.Placement.BOTTOM_LEFT)
      .setPosition(x += w - 4, 19),

      new UIDropMenu(x += 16, 0, w+4, 16, dmx.byteOrder),
      label(ui, "Order", w+4, x),

      new UIButton(x += w + 8, 2, 16, 12, dmx.updatePalette)
      .setIcon(ui.theme.iconLaunch),

      new UIDropMenu(x += 20, 0, w + 16, 16, dmx.paletteIndex),

      new UIButton(x, 18, w + 16, 14, dmx.setPaletteFixed)
      .setTextOffset(0, 1),

      color = new UI2dComponent(uiModulator.getContentWidth() - 16, 0, 16, HEIGHT) {}
      .setBorderColor(ui.theme.controlBorderColor)
    );
    // The true flag runs the listener immediately, so the swatch shows the current color before
    // any change.
    uiModulator.addListener(dmx.color, p -> color.setBackgroundColor(dmx.color.getColor()), true);
  }

}
