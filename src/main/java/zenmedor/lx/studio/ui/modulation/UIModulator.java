/*
 * Panel for one modulator, holding that modulator and the component offered as its modulation
 * source, which is the panel itself unless replaced. It can show a red error line for the
 * modulator's crash at the top of its content. Two static helpers make 12-pixel square buttons
 * bound to a macro's size and a switch bank's exclusive flag.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.modulator.LXMacroModulator;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.modulator.MacroSwitches;
import zenmedor.lx.studio.LXStudio;

public class UIModulator extends UI2dContainer {

  protected final LXStudio.UI ui;

  private final LXModulator lxModulator;
  /**
   * Starts as this panel, so without a setModulationSourceUI call the whole panel acts as the
   * source.
   */
  private UI2dComponent modulationSourceUI = this;
  private UILabel errorLabel = null;

  protected UIModulator(LXStudio.UI ui, LXModulator modulator, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    this.ui = ui;
    this.lxModulator = modulator;
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setBorderRounding(4);
  }

  public LXModulator getModulator() {
    return this.lxModulator;
  }

  public UI2dComponent getModulationSourceUI() {
    return this.modulationSourceUI;
  }

  public UIModulator setModulationSourceUI(UI2dComponent modulationSourceUI) {
    this.modulationSourceUI = modulationSourceUI;
    return this;
  }

  protected void showModulatorError(LXStudio.UI ui, LXModulator modulator, int maxHeight) {
    Exception crash = modulator.getCrash();
    // The label is made on the first call only and inserted at child index 0 so it comes first;
    // later calls just update its text and visibility. Its height is the smaller of maxHeight and
    // 32.
    if (this.errorLabel == null) {
      this.errorLabel = (UILabel) new UILabel(0, 0, getContentWidth(), Math.min(maxHeight, 32))
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP)
        .setFontColor(ui.theme.attentionColor);
      this.errorLabel.addToContainer(this, 0);
    }
    // With no crash the text is emptied and the label hidden, so calling this again after a crash
    // clears it.
    this.errorLabel.setLabel((crash == null) ? "" : "Modulator error: " + crash.getMessage());
    this.errorLabel.setVisible(crash != null);
  }

  public static UI2dComponent newMacroSizeButton(LXStudio.UI ui, UIModulator uiModulator, LXMacroModulator macro, float x, float y) {
    return new UIButton(x, y, 12, 12, macro.size).setDescription("Number of macro controls");
  }

  public static UI2dComponent newMacroExclusiveButton(LXStudio.UI ui, UIModulator uiModulator, MacroSwitches switches, float x, float y) {
    return new UIButton(x, y, 12, 12, switches.exclusive)
      .setLabel("X")
      .setDescription("Exclusive: turning on one switch turns off the others");
  }
}
