/*
 * Builds the DmxModulator controls: universe and channel boxes, a tooltip, and a mode menu. Next
 * come range controls (an active indicator plus min and max boxes) and a horizontal line that
 * takes their place in other modes, with a vertical meter at the right edge. A listener on the
 * mode parameter switches between the range controls and the line.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIndicator;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.lx.dmx.DmxModulator;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.fixture.UIFixture;

public class UIDmxModulator implements UIModulatorControls<DmxModulator> {

  private static final int HEIGHT = 32;

  private UILabel label(LXStudio.UI ui, String label, float width, float x) {
    return (UILabel) controlLabel(ui, label, width).setPosition(x, 20);
  }

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, DmxModulator dmx) {
    uiModulator.setContentHeight(HEIGHT);

    // Running x through the arguments gives channel 36, tooltip 64, mode menu 80, indicator 96,
    // min 124 and max 160. The line at x 124 with width 68 therefore spans exactly the min and max
    // area (124 to 192).
    int x = 0;
    float w = 32;
    UI2dComponent indicator, min, minLabel, max, maxLabel, line;
    uiModulator.addChildren(
      new UIIntegerBox(x, 0, w, 16, dmx.universe),
      label(ui, "Univ", w, x),

      new UIIntegerBox(x += w + 4, 0, w+8, 16, dmx.channel),
      label(ui, "Chnl", w-4, x),

      UIFixture.constructDmxTooltip().setPlacement(UIButton.Tooltip.Placement.BOTTOM_LEFT)
      .setPosition(x += w - 4, 19),

      new UIDropMenu(x += 16, 0, w + 8, 16, dmx.mode),

      indicator = new UIIndicator(ui, x += 16, 21, 8, 8, dmx.rangeActive).setTriggerable(true),

      min = new UIIntegerBox(x += 28, 0, w, 16, dmx.min),
      minLabel = label(ui, "Min", w, x),

      max = new UIIntegerBox(x += w + 4, 0, w, 16, dmx.max),
      maxLabel = label(ui, "Max", w, x),

      line = horizontalBreak(ui, 68).setPosition(124, 7),

      UIMeter.newVerticalMeter(ui, dmx, 12, 32).setX(uiModulator.getContentWidth() - 12)
    );
    uiModulator.addListener(dmx.mode, p -> {
      // Only RANGE mode shows min, max and the indicator; every other mode shows the line instead.
      // Passing true applies this at build time.
      boolean isRange = dmx.mode.getEnum() == DmxModulator.Mode.RANGE;
      min.setVisible(isRange);
      minLabel.setVisible(isRange);
      max.setVisible(isRange);
      maxLabel.setVisible(isRange);
      indicator.setVisible(isRange);
      line.setVisible(!isRange);
    }, true);
  }

}
