// Stand-in for the toolkit's theme: colors, icons, fonts (values arbitrary).
package zenmedor.glx.ui;

import zenmedor.glx.ui.vg.VGraphics;

public class UITheme {

  public final UIColor
    primaryColor = c(1), attentionColor = c(2), recordingColor = c(3), cueColor = c(4), auxColor = c(5),
    selectionColor = c(6), paneBackgroundColor = c(7), paneInsetColor = c(8), listBackgroundColor = c(9),
    contextBackgroundColor = c(10), helpTextColor = c(11), toolbarBackgroundColor = c(12),
    toolbarSectionBackgroundColor = c(13), toolbarActivatorColor = c(14), deviceBackgroundColor = c(15),
    deviceFocusedBackgroundColor = c(16), deviceSelectionColor = c(17), controlBackgroundColor = c(18),
    controlBorderColor = c(19), controlTextColor = c(20), controlActiveTextColor = c(21),
    controlDisabledColor = c(22), controlDisabledTextColor = c(23), iconInactiveColor = c(24),
    iconDisabledColor = c(25), gridCursorColor = c(26);

  public final VGraphics.Image
    iconLaunch = i(), iconLoop = i(), iconEdit = i(), iconUndo = i(), iconRedo = i(), iconTrigger = i(), iconTempo = i(),
    iconClock = i(), iconSnapshot = i(), iconAutomation = i(), iconReset = i(), iconPreferences = i(), iconKeyboard = i(),
    iconPlaylist = i(), iconBlend = i(), iconPlay = i(), iconPatternTransition = i(), iconPatternRotate = i(), iconGrid = i();

  private final VGraphics.Font labelFont = new VGraphics.Font("label"), controlFont = new VGraphics.Font("control");

  public VGraphics.Font getLabelFont() { return this.labelFont; }
  public VGraphics.Font getControlFont() { return this.controlFont; }

  private static UIColor c(int n) { return new UIColor(0xff000000 | n * 0x050505); }
  private static VGraphics.Image i() { return new VGraphics.Image(16, 16); }
}
