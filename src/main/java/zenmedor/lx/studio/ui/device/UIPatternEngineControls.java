/*
 * Fixed 72 px column of controls for a pattern engine, stacked with 2 px spacing. It holds a
 * composite mode menu, then a transition on/off button and a transition time box, each group under
 * a caption. setMinHeight keeps the column at least the given height.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.lx.mixer.LXPatternEngine;
import zenmedor.lx.studio.LXStudio;

public class UIPatternEngineControls extends UI2dContainer implements UIControls {

  public static final float WIDTH = 72;

  public UIPatternEngineControls(LXStudio.UI ui, LXPatternEngine patternEngine, float height) {
    super(0, 0, WIDTH, height);
    setLayout(Layout.VERTICAL, 2);
    setMinHeight(height);
    addChildren(
      controlLabel(ui, "Mode", WIDTH),
      new UIDropMenu(0, 0, WIDTH, 16, patternEngine.compositeMode),
      controlLabel(ui, "Transition", WIDTH).setTopMargin(4),
      new UIButton(0, 0, WIDTH, 16, patternEngine.transitionEnabled).setLabel("Enabled"),
      new UIDoubleBox(0, 0, WIDTH, 16, patternEngine.transitionTimeSecs)
    );
  }
}
