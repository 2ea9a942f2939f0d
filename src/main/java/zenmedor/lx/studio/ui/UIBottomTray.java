package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.clip.UIClipInspector;
import zenmedor.lx.studio.ui.device.UIDeviceBin;
import zenmedor.lx.studio.ui.mixer.UIMixer;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

/**
 * The tray under the preview. Normal view puts the mixer beside the device bin; stacked view puts
 * the mixer above the device bin (which may then be hidden) and the clip inspector below them.
 * Performance mode shows only the mixer. The grid view adds GRID_HEIGHT to the mixer.
 */
public class UIBottomTray extends UI2dContainer {

  public static final int MIXER_HEIGHT = 300;
  public static final int STACKED_MIXER_HEIGHT = 120;
  public static final int DEVICE_BIN_HEIGHT = 176;
  public static final int GRID_HEIGHT = 90;
  public static final int SPACING = 4;
  // The device bin keeps at least this width beside the mixer in normal view
  public static final int MIN_DEVICE_BIN_WIDTH = 400;

  private final LXStudio lx;

  public final UIMixer mixer;
  public final UIDeviceBin deviceBin;
  public final UIClipInspector clipInspector;

  public UIBottomTray(LXStudio.UI ui, LXStudio lx) {
    // Starts at the tallest mixer height, flush above the status bar; refresh fits the height to
    // the current view.
    super(0, ui.getHeight() - UIStatusBar.HEIGHT - MIXER_HEIGHT, ui.getWidth(), MIXER_HEIGHT);
    this.lx = lx;
    setBackgroundColor(ui.theme.paneBackgroundColor);
    this.mixer = new UIMixer(ui, lx, this.width, MIXER_HEIGHT);
    this.deviceBin = new UIDeviceBin(ui, lx, this.width, DEVICE_BIN_HEIGHT);
    this.clipInspector = new UIClipInspector(ui, lx, this.width);
    addChildren(this.mixer, this.deviceBin, this.clipInspector);
    // Run before the listeners are added, so visibility and height are set from the start.
    refresh();
    // Added after the mixer's own listeners, so its natural width is current by then
    addListener(lx.engine.mixer.channelsChanged, p -> layoutParts());
    addListener(lx.engine.mixer.viewCondensed, p -> layoutParts());
  }

  /**
   * These toggles flip nothing themselves. The view state lives in engine parameters, which must
   * already hold the new value when they are called.
   */
  public void toggleGridView() {
    refresh();
  }

  public void toggleStackedView() {
    refresh();
  }

  public void toggleClipInspector() {
    refresh();
  }

  public void toggleDeviceBin() {
    refresh();
  }

  public void togglePerformanceMode() {
    refresh();
  }

  public void toggleAvailableHeight() {
    refresh();
  }

  private boolean isPerformanceMode() {
    return this.lx.engine.performanceMode.isOn();
  }

  private boolean isStacked() {
    // Performance mode overrides stacked view, even when viewStacked is on.
    return !isPerformanceMode() && this.lx.engine.mixer.viewStacked.isOn();
  }

  private float getMixerHeight() {
    float grid = this.lx.engine.clips.gridViewExpanded.isOn() ? GRID_HEIGHT : 0;
    // For example, stacked with the grid open gives 120 + 90 = 210, and normal view without the
    // grid gives 300.
    return (isStacked() || isPerformanceMode()) ? STACKED_MIXER_HEIGHT + grid : MIXER_HEIGHT + grid;
  }

  // The height the current view asks for, before it is fitted to the window
  private float getRequiredHeight() {
    // In stacked view with both parts visible and no grid, this is 120 + 4 + 176 + 4 +
    // UIClipInspector.HEIGHT.
    float height = getMixerHeight();
    if (isStacked()) {
      if (this.deviceBin.isVisible()) {
        height += SPACING + DEVICE_BIN_HEIGHT;
      }
      if (this.clipInspector.isVisible()) {
        height += SPACING + UIClipInspector.HEIGHT;
      }
    }
    return height;
  }

  // The window height less the toolbar band, the status bar and a minimal preview
  private float getAvailableHeight() {
    // Can go negative in a small window; refresh clamps the height at 0.
    return this.lx.window.getUIHeight() - UIToolbar.HEIGHT - UIStatusBar.HEIGHT - UIPreviewWindow.MIN_HEIGHT;
  }

  private void refresh() {
    boolean performanceMode = isPerformanceMode();
    boolean stacked = isStacked();
    // The device bin can only be hidden in stacked view; the clip inspector only shows there
    this.deviceBin.setVisible(!performanceMode && (!stacked || this.lx.engine.mixer.viewDeviceBin.isOn()));
    this.clipInspector.setVisible(stacked && this.lx.engine.clips.clipInspectorExpanded.isOn());
    // The required height, cut down to what fits and never below 0.
    setHeight(Math.max(0, Math.min(getRequiredHeight(), getAvailableHeight())));
    layoutParts();
  }

  private void layoutParts() {
    float mixerHeight = getMixerHeight();
    // Hidden parts are still placed, but the device bin's space only counts when it is visible.
    if (isStacked() || isPerformanceMode()) {
      place(this.mixer, 0, 0, this.width, mixerHeight);
      float y = mixerHeight + SPACING;
      place(this.deviceBin, 0, y, this.width, DEVICE_BIN_HEIGHT);
      if (this.deviceBin.isVisible()) {
        y += DEVICE_BIN_HEIGHT + SPACING;
      }
      place(this.clipInspector, 0, y, this.width, UIClipInspector.HEIGHT);
    } else {
      // With a width of 1200 and a natural mixer width of 900, this gives min(900, 796) = 796, and
      // the device bin gets the remaining 400.
      float mixerWidth = Math.max(0, Math.min(this.mixer.getNaturalWidth(), this.width - MIN_DEVICE_BIN_WIDTH - SPACING));
      place(this.mixer, 0, 0, mixerWidth, mixerHeight);
      place(this.deviceBin, mixerWidth + SPACING, 0, Math.max(0, this.width - mixerWidth - SPACING), mixerHeight);
    }
  }

  // Cut off at the bottom of the tray
  private void place(UI2dComponent part, float x, float y, float w, float h) {
    // A part that starts past the bottom gets zero height, not a negative one.
    y = Math.min(y, this.height);
    part.setPosition(x, y, w, Math.max(0, Math.min(h, this.height - y)));
  }

  @Override
  protected void onResize() {
    super.onResize();
    layoutParts();
  }
}
