package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UITimerTask;
import zenmedor.lx.LXEngine;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

public class UIPerformanceWarning extends UIBanner {

  // Fraction of the target frame rate below which the engine counts as not keeping up
  private static final double TOLERANCE = 0.9;

  public UIPerformanceWarning(LXStudio.UI ui) {
    // Sits directly below the restrictions banner, which is at UIToolbar.HEIGHT.
    super(ui, UIToolbar.HEIGHT + HEIGHT, ui.theme.attentionColor);
    setVisible(false);
    final LXEngine engine = ui.lx.engine;
    // Checked every 500 ms.
    addLoopTask(new UITimerTask(500) {
      protected void run() {
        // With a 60 fps target, the warning shows below 54 fps.
        double target = engine.framesPerSecond.getValue();
        double actual = engine.getActualFrameRate();
        // No measurement yet (0 fps) does not count as slow
        boolean slow = (actual > 0) && (actual < target * TOLERANCE);
        if (slow) {
          // The text is only updated while slow; otherwise the banner is simply hidden.
          label.setLabel("Performance warning: engine running at " + Math.round(actual) + " of " + Math.round(target) + " fps");
        }
        setVisible(slow);
      }
    });
  }
}
