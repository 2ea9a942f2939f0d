/*
 * Provides a hidden panel that covers the whole area between the toolbar and the status bar. Its
 * centred label is rewritten by a project listener on each TRY change to name the file being
 * loaded.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

public class UILoading extends UI2dContext {

  private final UILabel label;

  public UILoading(LXStudio.UI ui, LXStudio lx) {
    super(ui, 0, UIToolbar.HEIGHT, ui.getWidth(), ui.getHeight() - UIToolbar.HEIGHT - UIStatusBar.HEIGHT);
    setBackgroundColor(ui.theme.paneBackgroundColor);
    this.label = (UILabel) new UILabel(0, 0, this.width, this.height, "Loading project...")
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE);
    this.label.addToContainer(this);
    setVisible(false);
    lx.addProjectListener((file, change) -> {
      if (change == LX.ProjectListener.Change.TRY) {
        // A null file falls back to the word project, which gives Loading project...
        this.label.setLabel("Loading " + ((file != null) ? file.getName() : "project") + "...");
      }
    });
  }

  @Override
  protected void onResize() {
    super.onResize();
    this.label.setSize(this.width, this.height);
  }
}
