/*
 * An overlay stacks a title and three rows, each pairing a label with a control bound to a
 * preference parameter. show centres it horizontally on the given UI and then opens it as the
 * context overlay.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LX;
import zenmedor.lx.studio.LXStudio;

public class UIPreferences extends UI2dOverlay {

  private static final int WIDTH = 240;

  public UIPreferences(LXStudio.UI ui, LX lx) {
    super(ui, WIDTH, 0);
    setLayout(Layout.VERTICAL, 4);
    setPadding(8);
    addChildren(
      new UILabel(0, 0, getContentWidth(), 16, "Preferences"),
      row(ui, "UI Zoom", new UIIntegerBox(80, 16, lx.preferences.uiZoom)),
      row(ui, "Help Messages", new UIButton(80, 16, lx.preferences.showHelpMessages).setUseCommandEngine(false)),
      row(ui, "Show CPU Load", new UIButton(80, 16, lx.preferences.showCpuLoad).setUseCommandEngine(false))
    );
  }

  private UI2dContainer row(LXStudio.UI ui, String label, UI2dComponent control) {
    // The label takes the content width less 84 px, which is the 80 px control plus the 4 px
    // layout gap, so both fit on one line.
    return new UI2dContainer(0, 0, getContentWidth(), 16)
      .setLayout(Layout.HORIZONTAL, 4)
      .addChildren(new UILabel.Control(ui, 0, 0, getContentWidth() - 84, 16, label), control);
  }

  // Centred horizontally, 100 px from the top, like the credits overlay
  public void show(UI ui) {
    // For example, on a 1280 px wide UI the left edge is (1280 - 240) / 2 = 520.
    setPosition((ui.getWidth() - this.width) / 2, 100);
    ui.showContextOverlay(this);
  }
}
