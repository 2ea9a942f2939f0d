/*
 * Builds a vertical stack of test-pattern controls, every one WIDTH wide. The stack holds a mode
 * menu, mode-specific fields and a CPU test box. The rate, fixed-index and tag controls are all
 * added up front. A listener on the mode then shows only the ones that apply to the current mode.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.pattern.test.TestPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDevice;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

/**
 * UI for the test pattern.
 */
public class UITestPattern implements UIDeviceControls<TestPattern> {

  /**
   * This is both the device's content width and the width of every child. Each child sits at x 0,
   * so the stack fills the panel.
   */
  private static final int WIDTH = 120;

  @Override
  public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, TestPattern test) {
    uiDevice.setContentWidth(WIDTH);
    uiDevice.setLayout(UI2dContainer.Layout.VERTICAL);
    uiDevice.setChildSpacing(2);

    // These are held in locals because the mode listener below toggles their visibility.
    UIDoubleBox rate = new UIDoubleBox(0, 0, WIDTH, 16).setParameter(test.rate);
    UIIntegerBox fixedIndex = new UIIntegerBox(0, 0, WIDTH, 16).setParameter(test.fixedIndex);
    UITextBox tag = new UITextBox(0, 0, WIDTH, 16).setParameter(test.tag);
    UIButton tagAll = new UIButton(0, 0, WIDTH, 16).setActiveLabel("All").setInactiveLabel("Index").setParameter(test.tagAll);
    UIIntegerBox tagIndex = new UIIntegerBox(0, 0, WIDTH, 16).setParameter(test.tagIndex);

    uiDevice.addChildren(
      new UILabel(0, 0, WIDTH, 14).setLabel("Mode").setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE),
      new UIDropMenu(0, 0, WIDTH, 16, test.mode),
      rate,
      fixedIndex,
      tag,
      tagAll,
      tagIndex,
      new UILabel(0, 0, WIDTH, 14).setLabel("CPU Test").setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE),
      new UIDoubleBox(0, 0, WIDTH, 16).setParameter(test.cpuTest)
    );

    // The trailing true applies visibility once at build time. ITERATE shows only rate, FIXED
    // shows only fixedIndex, and TAG shows the three tag controls. Any other mode hides all five.
    uiDevice.addListener(test.mode, p -> {
      rate.setVisible(test.mode.getEnum() == TestPattern.Mode.ITERATE);
      fixedIndex.setVisible(test.mode.getEnum() == TestPattern.Mode.FIXED);
      tag.setVisible(test.mode.getEnum() == TestPattern.Mode.TAG);
      tagAll.setVisible(test.mode.getEnum() == TestPattern.Mode.TAG);
      tagIndex.setVisible(test.mode.getEnum() == TestPattern.Mode.TAG);
    }, true);

  }
}
