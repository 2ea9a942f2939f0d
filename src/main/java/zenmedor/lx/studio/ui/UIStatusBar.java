/*
 * Builds the bottom status bar: a help/status text area on the left and groups of toolbar toggles
 * on the right, each toggle bound to an engine or preference parameter. The help section holds a
 * help toggle and a text label, and three flow sections hold the clip overview, the mixer view
 * toggles and the grid toggles. onReflow places the visible flow sections from the right edge
 * leftward and gives the help section whatever width remains. Listeners write contextual help or
 * status messages into the label, and a loop task counts down and blanks status messages after a
 * timeout.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIColor;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIParameterControl;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.osc.LXOscEngine;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.clip.UIClipButton;
import zenmedor.lx.studio.ui.mixer.UISceneStrip;
import zenmedor.lx.studio.ui.timeline.UITimeline;

public class UIStatusBar extends UI2dContainer {

  public static final int MARGIN = 8;
  public static final int PADDING = 8;
  public static final int HEIGHT = 26;

  public static final int STACKED_MODE_WIDTH = 82;
  public static final int GRID_MODE_WIDTH = 82;
  public static final int ALL_WIDTH = 172;

  /**
   * Only status messages use this timeout; contextual help text stays until something replaces or
   * blanks it.
   */
  private static final int STATUS_MESSAGE_TIMEOUT_MS = 5000;

  private final UILabel helpText;
  private final LX lx;

  /**
   * help is kept out of sections, so onReflow never moves it and only sets its width to fill the
   * space left of the flow sections.
   */
  private final Section help, selector, stacked, grid;
  private final Section[] sections;

  public UIStatusBar(LXStudio.UI ui, UITimeline.Overview clipOverview) {
    // Pinned to the bottom of the UI and inset by MARGIN on both sides, so the width is the UI
    // width minus 16.
    super(MARGIN, ui.getHeight() - HEIGHT, ui.getWidth() - 2*MARGIN, HEIGHT);
    setBackgroundColor(ui.theme.paneBackgroundColor);

    this.lx = ui.lx;

    // The fixed section and the label both start at width 0 and get real widths in onReflow; the
    // label's x of 26 leaves room for the 22-wide help toggle.
    this.help = new Section.Fixed(ui, 0,
      new HelpToggle(),
      this.helpText = (UILabel)
        new UILabel(26, 0, 0, 24)
        .setLabel("Chromatik: Designed + Developed by Jane Q. Example. Copyright 2025 Example Studio LLC. (Version 1.2.1)")
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
        .setFont(ui.theme.getControlFont())
        .setFontColor(ui.theme.helpTextColor)
    );

    // Array order matters: onReflow walks it backwards, so grid sits at the right edge, stacked
    // left of it and selector leftmost.
    this.sections = new Section[] {
      this.selector = new Section.Flow(ui, clipOverview.setSize(150, HEIGHT)),
      this.stacked = new Section.Flow(ui,
        new MixerStacked(false),
        new MixerStacked(true),
        new DeviceBinExpanded(),
        new ClipInspectorExpanded()
      ),
      this.grid = new Section.Flow(ui,
        new GridExpanded(),
        new GridMode(LXClipEngine.GridMode.PATTERNS),
        new GridMode(LXClipEngine.GridMode.CLIPS)
      )
    };
    addChildren(this.help, this.selector, this.stacked, this.grid);

    // Contextual help shows only while the preference is on; zeroing the countdown cancels any
    // pending status timeout so it cannot blank this help text later.
    addListener(ui.contextualHelpText, p -> {
      if (lx.preferences.showHelpMessages.isOn()) {
        this.helpText.setLabel(ui.contextualHelpText.getString());
        this.clearStatusMessage = 0;
      }
    });

    // Status messages are shown whatever the help preference says, and each one restarts the full
    // countdown.
    addListener(ui.statusMessageText, p -> {
      this.helpText.setLabel(ui.statusMessageText.getString());
      this.clearStatusMessage = STATUS_MESSAGE_TIMEOUT_MS;
    });

    addListener(lx.preferences.showHelpMessages, p -> {
      this.helpText.setLabel("");
    }, true);

    // In performance mode the stacked-view toggles are hidden; onReflow skips invisible sections,
    // so the remaining sections close up.
    addListener(lx.engine.performanceMode, p -> {
      this.stacked.setVisible(!lx.engine.performanceMode.isOn());
    }, true);

    // With frames of about 16 ms, a 5000 ms message is blanked after about 313 frames; the counter
    // then stays at or below zero, so the label is not blanked again each frame.
    addLoopTask(deltaMs -> {
      if (this.clearStatusMessage > 0) {
        this.clearStatusMessage -= deltaMs;
        if (this.clearStatusMessage <= 0) {
          this.helpText.setLabel("");
        }
      }
    });
  }

  // Milliseconds left before the current status message is cleared
  private double clearStatusMessage = 0;

  /**
   * Example: content width 1000 and section widths grid 80, stacked 100, selector 150 give x
   * values of 920, 812 and 654. The help width is 646, and the label width is 646 - 26 - 8 = 612.
   */
  @Override
  protected void onReflow() {
    float x = getContentWidth();
    boolean hasPadding = false;
    for (int i = this.sections.length - 1; i >= 0; --i) {
      final Section section = this.sections[i];
      if (section.isVisible()) {
        // The first visible section from the right gets no gap; each later one is shifted a
        // further PADDING left.
        section.setX(x - (hasPadding ? PADDING : 0) - section.getWidth());
        x = section.getX();
        hasPadding = true;
      }
    }
    this.help.setWidth(x - PADDING);
    this.helpText.setWidth(this.help.getWidth() - this.helpText.getX() - PADDING);
  }

  @Override
  protected void onResize() {
    // Layout depends on the content width, so a resize must recompute section positions.
    super.onResize();
    onReflow();
  }

  /**
   * Common look for every section group: toolbar background with only the top corners rounded.
   */
  private static abstract class Section extends UI2dContainer {

    private Section(UI ui, UI2dComponent ... children) {
      super(0, 0, 0, HEIGHT);
      setBackgroundColor(ui.theme.toolbarBackgroundColor);
      setBorderRounding(4, 4, 0, 0);
      addChildren(children);
    }

    private static class Fixed extends Section {
      private Fixed(UI ui, float width, UI2dComponent ... children) {
        super(ui, children);
        setWidth(width);
      }
    }

    /**
     * Width is left to the horizontal layout of its children, with 4 of horizontal padding.
     */
    private static class Flow extends Section {
      private Flow(UI ui, UI2dComponent ... children) {
        super(ui, children);
        setLayout(Layout.HORIZONTAL);
        setPadding(0, 4);
      }
    }
  }

  /**
   * Base for the 22x22 icon buttons; y of 2 centres them in the 26-high bar, and any change of the
   * bound parameter triggers a redraw.
   */
  private abstract class Toggle extends UI2dComponent {

    protected final LXListenableNormalizedParameter parameter;

    protected Toggle(LXListenableNormalizedParameter parameter) {
      super(0, 2, 22, 22);
      this.parameter = parameter;
      addListener(this.parameter, this.redraw);
    }

    @Override
    public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      action();
    }

    /**
     * Default click behaviour: a boolean flips, a discrete parameter steps; any other parameter
     * type ignores the click.
     */
    protected void action() {
      if (this.parameter instanceof BooleanParameter bp) {
        bp.toggle();
      } else if (this.parameter instanceof DiscreteParameter dp) {
        dp.increment(true);
      }
    }

    @Override
    public String getDescription() {
      return UIParameterControl.getDescription(this.parameter);
    }

    /**
     * Appends the parameter's OSC address, when it has one, so subclass tooltips show how to
     * address it remotely.
     */
    protected String getDescription(String baseDescription) {
      String oscAddress = LXOscEngine.getOscAddress(this.parameter);
      if (oscAddress != null) {
        baseDescription += "  —  " + oscAddress;
      }
      return baseDescription;
    }
  }

  private class HelpToggle extends Toggle {

    /**
     * Uses the inherited boolean toggle action on the help-messages preference.
     */
    private HelpToggle() { super(lx.preferences.showHelpMessages); }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      super.onDraw(ui, vg);
      final UIColor color = lx.preferences.showHelpMessages.isOn() ?
        ui.theme.toolbarActivatorColor :
        ui.theme.deviceFocusedBackgroundColor;
      vg.fillColor(color);
      vg.beginPath();
      vg.fontFace(ui.theme.getLabelFont());
      vg.fontSize(14);
      vg.textAlign(VGraphics.Align.LEFT, VGraphics.Align.TOP);
      vg.text(8, 4, "?");
      vg.fill();
    }
  }

  private class MixerStacked extends Toggle {

    private final boolean isStacked;

    /**
     * Two instances share viewStacked, one per target value; clicking sets that value instead of
     * flipping, so clicking the already-active view changes nothing.
     */
    private MixerStacked(boolean target) {
      super(lx.engine.mixer.viewStacked);
      this.isStacked = target;
    }

    @Override
    protected void action() {
      lx.engine.mixer.viewStacked.setValue(this.isStacked);
    }

    @Override
    public String getDescription() {
      return super.getDescription(this.isStacked ?
        "Stacked View: The mixer is stacked above the device bin" :
        "Normal View: The mixer sits alongside the device bin"
      );
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      // Highlighted only when the current view matches this button's target.
      vg.fillColor((lx.engine.mixer.viewStacked.isOn() == this.isStacked) ?
        ui.theme.primaryColor :
        ui.theme.deviceFocusedBackgroundColor
     );
      UISceneStrip.UIGridViewToggle.drawMixerStackToggle(ui, vg, this.isStacked, 3, 4);
    }
  }

  private class DeviceBinExpanded extends Toggle {

    private DeviceBinExpanded() {
      super(lx.engine.mixer.viewDeviceBin);
      // Also listens to viewStacked, because both its colour and whether clicks do anything depend
      // on it.
      addListener(lx.engine.mixer.viewStacked, this.redraw);
    }

    @Override
    protected void action() {
      // Outside stacked view the click is ignored and the icon is drawn in the activator colour
      // instead of showing on/off state.
      if (lx.engine.mixer.viewStacked.isOn()) {
        lx.engine.mixer.viewDeviceBin.toggle();
      }
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      UIColor color = lx.engine.mixer.viewStacked.isOn() ?
        (lx.engine.mixer.viewDeviceBin.isOn() ?
          ui.theme.primaryColor :
          ui.theme.deviceFocusedBackgroundColor
        ) : ui.theme.toolbarActivatorColor;

      vg.strokeColor(color);
      vg.beginPath();
      // Draws a panel outline with a filled strip along its left side.
      vg.rect(3, 4.5f, 15, 12, 1);
      vg.stroke();

      vg.fillColor(color);
      vg.beginPath();
      vg.roundedRectVarying(3, 4.5f, 3, 12, 1, 0, 0, 1);
      vg.fill();
    }
  }

  private class ClipInspectorExpanded extends Toggle {

    private ClipInspectorExpanded() {
      super(lx.engine.clips.clipInspectorExpanded);
      addListener(lx.engine.mixer.viewStacked, this.redraw);
    }

    @Override
    protected void action() {
      // In stacked view this toggles the clip inspector; in normal view the same button toggles
      // grid expansion instead.
      if (lx.engine.mixer.viewStacked.isOn()) {
        lx.engine.clips.clipInspectorExpanded.toggle();
      } else {
        lx.engine.clips.gridViewExpanded.toggle();
      }
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      final UIColor color = lx.engine.mixer.viewStacked.isOn() ?
        (lx.engine.clips.clipInspectorExpanded.isOn() ?
          ui.theme.primaryColor :
          ui.theme.deviceFocusedBackgroundColor
        ) : (lx.engine.clips.gridViewExpanded.isOn() ?
          ui.theme.toolbarActivatorColor :
          ui.theme.deviceFocusedBackgroundColor
        );

      vg.strokeColor(color);
      vg.beginPath();
      vg.rect(4.5f, 4.5f, 12, 12);
      vg.stroke();

      vg.fillColor(color);
      vg.beginPath();
      vg.moveTo(7.5f, 7);
      vg.lineTo(14.5f, 10.5f);
      vg.lineTo(7.5f, 14);
      vg.closePath();
      vg.fill();
    }
  }

  private class GridExpanded extends Toggle {

    private GridExpanded() {
      // Relies on the inherited boolean toggle of gridViewExpanded.
      super(lx.engine.clips.gridViewExpanded);
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      vg.fillColor(ui.lx.engine.clips.gridViewExpanded.isOn() ?
        ui.theme.primaryColor : ui.theme.deviceFocusedBackgroundColor
      );
      UISceneStrip.UIGridViewToggle.drawGridToggle(ui, vg, 4, 4);
    }
  }

  private class GridMode extends Toggle {

    private final LXClipEngine.GridMode gridMode;

    private GridMode(LXClipEngine.GridMode gridMode) {
      super(lx.engine.clips.gridMode);
      this.gridMode = gridMode;
    }

    @Override
    protected void action() {
      // Expands the grid before choosing the mode, so clicking either mode button always leaves
      // the grid visible, even when that mode is already active.
      lx.engine.clips.gridViewExpanded.setValue(true);
      lx.engine.clips.gridMode.setValue(this.gridMode);
    }

    @Override
    public String getDescription() {
      // The switch expression covers both enum constants, so every mode gets a description.
      return super.getDescription(switch (this.gridMode) {
        case PATTERNS -> "Pattern Grid Mode: Launch patterns from the grid";
        case CLIPS -> "Clip Grid Mode: Record and play automation clips from the grid";
      });
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      // Shown as active only when the grid is expanded and its mode matches; a collapsed grid
      // greys out both mode buttons.
      final UIColor color = lx.engine.clips.gridViewExpanded.isOn() ?
        ((lx.engine.clips.gridMode.getEnum() == this.gridMode) ?
          ui.theme.toolbarActivatorColor :
          ui.theme.deviceFocusedBackgroundColor) :
        ui.theme.deviceFocusedBackgroundColor;

      // CLIPS draws a play triangle; the default branch handles PATTERNS with the theme's launch
      // icon.
      switch (this.gridMode) {
        case CLIPS -> {
          vg.fillColor(color);
          UIClipButton.drawPlayTriangle(ui, vg, 2, 0);
        }
        default -> {
          // The icon belongs to the theme, so its tint is removed after drawing to avoid colouring
          // other uses of it.
          ui.theme.iconLaunch.setTint(color);
          vg.beginPath();
          vg.image(ui.theme.iconLaunch, 2f, 2f);
          vg.fill();
          ui.theme.iconLaunch.noTint();
        }
      }

    }
  }
}
