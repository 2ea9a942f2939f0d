/*
 * Timer modulator controls plus a helper that builds one row: a label, a text box editing a time
 * string and an indicator lit by an output flag.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIIndicator;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UITextBox;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.modulator.Timer;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.StringParameter;
import zenmedor.lx.studio.LXStudio;

public class UITimer implements UIModulatorControls<Timer> {

  /**
   * The 8-pixel indicator sits at y = 4, centred in the 16-pixel row (4 + 8 + 4).
   */
  public static UI2dContainer newTimerRow(LXStudio.UI ui, String label, StringParameter time, BooleanParameter out) {
    return UI2dContainer.newHorizontalContainer(16, 4,
      new UILabel(0, 0, 64, 16, label)
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
        .setFont(ui.theme.getControlFont()),
      new UITextBox(0, 0, 64, 16).setParameter(time),
      new UIIndicator(ui, 0, 4, 8, 8, out)
    );
  }
}
