/*
 * Builds studios, resizes the window or flips view parameters, then checks component bounds and
 * visibility against fixed pixel values and sums. `find` collects components of a type from a
 * subtree. `layer` picks a UI layer by type, `bounds` formats "x,y wxh", and `shown` checks
 * visibility up to a root. `assertTrayAndPanesFit` is the shared invariant: after any change the
 * bottom tray must sit directly on the status bar, with the panes and preview filling the space
 * between the top band and the tray.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.LX;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.modulator.VariableLFO;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.studio.ui.UIBottomTray;
import zenmedor.lx.studio.ui.UILeftPane;
import zenmedor.lx.studio.ui.clip.UIClipInspector;
import zenmedor.lx.studio.ui.UILoading;
import zenmedor.lx.studio.ui.UIPerformanceWarning;
import zenmedor.lx.studio.ui.UIRestrictions;
import zenmedor.lx.studio.ui.modulation.UIDeviceModulator;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

class LayoutTest {

  /**
   * Depth-first and pre-order: a matching child comes before its own matches, and the walk
   * continues into containers that matched.
   */
  static <T> List<T> find(UI2dContainer root, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (UI2dComponent child : root.getChildren()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof UI2dContainer container) {
        found.addAll(find(container, type));
      }
    }
    return found;
  }

  static <T> T layer(Chromatik lx, Class<T> type) {
    // `orElseThrow` raises NoSuchElementException when no layer of the type exists, failing the
    // test at once.
    return lx.ui.getLayers().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
  }

  static String bounds(UI2dComponent c) {
    // Values are truncated to int, so fractional positions compare as whole pixels, for example
    // "0,574 1416x300".
    return (int) c.getX() + "," + (int) c.getY() + " " + (int) c.getWidth() + "x" + (int) c.getHeight();
  }

  static boolean shown(UI2dComponent c, UI2dComponent root) {
    // True only when every ancestor up to `root` is visible; `root` itself counts as shown even
    // when hidden.
    return c == root || (c.isVisible() && shown(c.getParent(), root));
  }

  // The tray sits on the 26 px status bar, the panes and the preview fill from the 36 px band down to it
  static void assertTrayAndPanesFit(Chromatik lx) {
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    // For example, a 900 px window with a 300 px tray gives y 900 - 26 - 300 = 574 and pane height
    // 574 - 36 = 538.
    float trayY = lx.window.getUIHeight() - 26 - main.bottomTray.getHeight();
    assertEquals(trayY, main.bottomTray.getY());
    assertEquals(trayY - 36, main.leftPane.getHeight());
    assertEquals(trayY - 36, main.rightPane.getHeight());
    assertEquals(trayY - 36, lx.ui.preview.getHeight());
  }

  @Test
  void performanceModeSwapsPanesAndSplitsThePreview() {
    Chromatik lx = TestStudio.build(new GLXWindow(1416, 1000));
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    UIRestrictions restrictions = layer(lx, UIRestrictions.class);
    // The normal-mode bounds are kept so they can be compared after performance mode is turned off
    // again.
    String design = bounds(main.bottomTray) + " " + bounds(lx.ui.preview);
    UIButton perform = find(main.toolbar, UIButton.class).stream()
      .filter(b -> b.getParameter() == lx.engine.performanceMode).findFirst().orElseThrow();

    // Clicks the toolbar button bound to `performanceMode`, exercising the UI path rather than
    // setting the parameter directly.
    lx.ui.click(perform);
    assertTrue(main.leftPerformance.isVisible() && main.rightPerformance.isVisible());
    assertFalse(main.leftPane.isVisible() || main.rightPane.isVisible());
    // The tray leaves 200 px on each side for the performance columns: x 200 and width 1416 - 400
    // = 1016.
    assertEquals(200, main.bottomTray.getX());
    assertEquals(1416 - 400, main.bottomTray.getWidth());
    assertFalse(main.bottomTray.deviceBin.isVisible());
    // The preview is split in two: 208 + 500 = 708 for the aux view, and the two widths add to
    // 1000 = 1416 - 2 * 208, the same as the restrictions banner width.
    assertEquals("208 500 708 500", (int) lx.ui.preview.getX() + " " + (int) lx.ui.preview.getWidth() + " "
      + (int) lx.ui.previewAux.getX() + " " + (int) lx.ui.previewAux.getWidth());
    assertTrue(lx.ui.previewAux.isVisible());
    assertEquals(1000, restrictions.getWidth());

    // COMMAND+P switches performance mode back off through the keyboard path.
    lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, KeyEvent.VK_P, 'p', KeyEvent.COMMAND));
    assertFalse(lx.engine.performanceMode.isOn());
    assertTrue(main.leftPane.isVisible() && main.rightPane.isVisible());
    assertFalse(main.leftPerformance.isVisible() || main.rightPerformance.isVisible() || lx.ui.previewAux.isVisible());
    assertEquals(design, bounds(main.bottomTray) + " " + bounds(lx.ui.preview));
    // In normal mode the banner spans only the preview, 1416 - 208 left pane - 244 right pane =
    // 964.
    assertEquals(1416 - 208 - 244, restrictions.getWidth());
    assertTrayAndPanesFit(lx);
  }

  @Test
  void trayViewsSetPartsAndHeight() {
    Chromatik lx = TestStudio.build();
    UIBottomTray tray = TestStudio.main(lx).bottomTray;
    // Expected heights come from the tray's own constants, so the table stays valid if those
    // values change.
    int mixer = UIBottomTray.MIXER_HEIGHT, stacked = UIBottomTray.STACKED_MIXER_HEIGHT, bin = UIBottomTray.DEVICE_BIN_HEIGHT;
    int clips = UIClipInspector.HEIGHT, grid = UIBottomTray.GRID_HEIGHT, gap = UIBottomTray.SPACING;
    // Steps run in order, each starting from the state left by the one before. In the fourth step
    // the stacked mixer, device bin and clip inspector stack with a gap between each pair.
    Object[][] steps = {
      // parameter, value, device bin shown, clip inspector shown, tray height
      { lx.engine.mixer.viewDeviceBin, false, true, false, mixer },
      { lx.engine.clips.clipInspectorExpanded, true, true, false, mixer },
      { lx.engine.mixer.viewStacked, true, false, true, stacked + gap + clips },
      { lx.engine.mixer.viewDeviceBin, true, true, true, stacked + gap + bin + gap + clips },
      { lx.engine.clips.clipInspectorExpanded, false, true, false, stacked + gap + bin },
      { lx.engine.clips.gridViewExpanded, true, true, false, stacked + grid + gap + bin },
      { lx.engine.mixer.viewStacked, false, true, false, mixer + grid },
    };
    for (Object[] step : steps) {
      ((BooleanParameter) step[0]).setValue((Boolean) step[1]);
      // The parameter label and value name the failing step in the assertion message.
      String at = ((BooleanParameter) step[0]).getLabel() + " " + step[1];
      assertEquals(step[2], tray.deviceBin.isVisible(), at);
      assertEquals(step[3], tray.clipInspector.isVisible(), at);
      assertEquals(((Integer) step[4]).floatValue(), tray.getHeight(), at);
      assertTrayAndPanesFit(lx);
    }

    // The device bin moves beside the mixer's strips when a channel is added or the strips narrow
    float binX = tray.deviceBin.getX();
    for (Runnable change : List.<Runnable>of(() -> lx.command.perform(new LXCommand.Mixer.AddChannel()), lx.engine.mixer.viewCondensed::toggle)) {
      change.run();
      // Java evaluates the old `binX` as the first argument before the assignment runs, so each
      // change must move the bin. The new x must then equal the mixer's natural width plus one
      // gap.
      assertNotEquals(binX, binX = tray.deviceBin.getX());
      assertEquals(tray.mixer.getNaturalWidth() + gap, binX);
    }
  }

  @Test
  void resizePlacesEverythingAsMainContextSays() {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    // An open preferences overlay must be closed by the resize that follows.
    lx.ui.showPreferences();
    lx.window.setSize(1416, 900);
    assertNull(lx.ui.getContextOverlay());
    assertEquals("0,0 1416x900", bounds(main));
    // The loading layer covers the area between the 36 px band and the status bar: 900 - 36 - 26 =
    // 838.
    assertEquals("0,36 1416x838", bounds(layer(lx, UILoading.class)));
    assertEquals(964, layer(lx, UIRestrictions.class).getWidth());
    assertEquals(964, layer(lx, UIPerformanceWarning.class).getWidth());
    assertEquals(1400, main.toolbar.getWidth());
    // The status bar and toolbar are inset 8 px on each side: 1416 - 16 = 1400.
    assertEquals("8,874 1400x26", bounds(main.statusBar));
    assertEquals("0,574 1416x300", bounds(main.bottomTray));
    assertEquals("0,36 208x538", bounds(main.leftPane));
    assertEquals("1172,36 244x538", bounds(main.rightPane));
    // Performance columns end at 36 + 830 = 866, below the tray's bottom but above the status bar
    // at 874.
    assertEquals("0,36 208x830", bounds(main.leftPerformance));
    assertEquals("1208,36 208x830", bounds(main.rightPerformance));
    assertEquals("208,36 964x538", bounds(lx.ui.preview));

    lx.engine.performanceMode.setValue(true);
    lx.window.setSize(1600, 900);
    // At 1600 wide in performance mode, the tray is 1600 - 400 = 1200 wide and 120 high, placed at
    // 900 - 26 - 120 = 754.
    assertEquals("200,754 1200x120", bounds(main.bottomTray));
    // (1600 - 2 * 208) / 2 = 592 per view, so the aux view starts at 208 + 592 = 800.
    assertEquals("208 592 800 592", (int) lx.ui.preview.getX() + " " + (int) lx.ui.preview.getWidth() + " "
      + (int) lx.ui.previewAux.getX() + " " + (int) lx.ui.previewAux.getWidth());

    // A low window refits the tray so a minimal preview stays above it
    lx.engine.performanceMode.setValue(false);
    lx.window.setSize(1600, 300);
    // At 300 px high the tray shrinks to whatever remains after the top band, the status bar and
    // the preview's minimum height.
    assertEquals(300 - 36 - 26 - UIPreviewWindow.MIN_HEIGHT, main.bottomTray.getHeight());
    assertTrayAndPanesFit(lx);
    // and cuts its parts off at its bottom, in normal and in stacked view with the clip inspector
    lx.engine.clips.clipInspectorExpanded.setValue(true);
    for (boolean stacked : new boolean[] { false, true }) {
      lx.engine.mixer.viewStacked.setValue(stacked);
      // Every child's bottom edge must stay within the shrunken tray, in both mixer layouts.
      for (UI2dComponent part : main.bottomTray.getChildren()) {
        assertTrue(part.getY() + part.getHeight() <= main.bottomTray.getHeight(), bounds(part));
      }
    }
  }

  @Test
  void openingAProjectShowsOnlyTheLoadingLayer() throws Exception {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    UILoading loading = layer(lx, UILoading.class);
    List<Boolean> shown = new ArrayList<>();
    // The listener records visibility on the TRY change, while the project is being opened.
    lx.addProjectListener((file, change) -> {
      if (change == LX.ProjectListener.Change.TRY) {
        List.of(loading, main.leftPane, main.rightPane, main.leftPerformance, main.rightPerformance, main.bottomTray, lx.ui.preview)
          .forEach(c -> shown.add(c.isVisible()));
      }
    });
    lx.engine.performanceMode.setValue(true);
    // A minimal "{}" project in the test home is enough for `openProject` to succeed.
    File project = Files.writeString(TestStudio.HOME.resolve("layout.lxp"), "{}").toFile();
    assertTrue(lx.openProject(project));
    // During the open only the loading layer is visible. Afterwards the performance columns
    // return, because performance mode stayed on through the load.
    assertEquals(List.of(true, false, false, false, false, false, false), shown);
    assertFalse(loading.isVisible() || main.leftPane.isVisible() || main.rightPane.isVisible());
    assertTrue(main.leftPerformance.isVisible() && main.rightPerformance.isVisible());
    assertTrue(main.bottomTray.isVisible() && lx.ui.preview.isVisible());
  }

  @Test
  void leftPaneShowsOnlyTheSectionsOfTheActivePageAndWrapsAround() {
    Chromatik lx = TestStudio.build();
    UILeftPane pane = TestStudio.main(lx).leftPane;
    List<UICollapsibleSection> sections = List.of(pane.audio, pane.envelop, pane.reaper, pane.palette,
      pane.camera, pane.fixtureInspector, pane.soundStage, pane.views);
    // Each section's page, in the same order as `sections`: four on page 0, three on page 1 and
    // one on page 2.
    List<Integer> pages = List.of(0, 0, 0, 0, 1, 1, 1, 2);
    for (int page = 0; page < 3; ++page) {
      for (int i = 0; i < sections.size(); ++i) {
        assertEquals(pages.get(i) == page, shown(sections.get(i), pane), sections.get(i).getTitle());
      }
      // Advances one page; the assertions check pages 0, 1 and 2 in turn.
      pane.toggleActiveSection(1);
    }
  }

  @Test
  void rightPaneShowsAPanelPerGlobalModulator() {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    lx.command.perform(new LXCommand.Modulation.AddModulator(lx.engine.modulation, VariableLFO.class));
    lx.command.perform(new LXCommand.Modulation.AddModulator(lx.engine.modulation, VariableLFO.class));
    // Each added global modulator gets one panel in the right pane, and undoing the second add
    // removes its panel.
    assertEquals(2, find(main.rightPane, UIDeviceModulator.class).size());
    lx.command.undo();
    assertEquals(1, find(main.rightPane, UIDeviceModulator.class).size());
  }

  @Test
  void performanceToolsAreCappedBelowThePane() {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    assertEquals(List.of(main.performanceAudio), find(main.leftPerformance.tools, UICollapsibleSection.class));
    assertEquals(List.of(main.performancePalette), find(main.rightPerformance.tools, UICollapsibleSection.class));
    for (int height : new int[] { 1000, 250 }) {
      lx.window.setSize(1600, height);
      for (var column : List.of(main.leftPerformance, main.rightPerformance)) {
        float content = find(column.tools, UICollapsibleSection.class).get(0).getHeight();
        // Tools get at most 40% of the column height, truncated to int, or the section's own
        // height if smaller. For example an 830 px column caps at 332. The pane takes the rest,
        // and the tools start directly below it.
        float tools = Math.min((int) (column.getHeight() * .4f), content);
        assertEquals(tools, column.tools.getHeight(), "height " + height);
        assertEquals(column.getHeight() - tools, column.pane.getHeight());
        assertEquals(column.pane.getHeight(), column.tools.getY());
      }
    }
  }

  @Test
  void performanceWarningFollowsTheFrameRate() {
    Chromatik lx = TestStudio.build();
    UIPerformanceWarning warning = layer(lx, UIPerformanceWarning.class);
    assertFalse(warning.isVisible());
    // One 500 ms frame shows the warning; 60 frames of about 16.7 ms hide it again.
    lx.window.frame(500);
    assertTrue(warning.isVisible());
    for (int i = 0; i < 60; ++i) {
      lx.window.frame(1000 / 60.);
    }
    assertFalse(warning.isVisible());
  }
}
