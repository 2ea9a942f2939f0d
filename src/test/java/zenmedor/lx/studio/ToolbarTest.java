/*
 * Drives the studio's toolbar and status bar with simulated key presses, clicks and timed frames,
 * then checks engine parameters, labels and layout positions. Each test builds a fresh 1600×1000
 * studio through TestStudio. key and type send press events through the UI's key dispatch.
 * window.frame advances the engine and UI clocks by a given number of milliseconds, so timers are
 * tested without waiting in real time. Controls are found by child index, so the tests depend on
 * the order in which each section adds its children.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.studio.ui.UIPreferences;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

class ToolbarTest {

  /**
   * Sends only a PRESS event, with no release, so only press handlers run.
   */
  static void key(Chromatik lx, int keyCode, char c, int modifiers) {
    lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, keyCode, c, modifiers));
  }

  /**
   * Appends a newline so the text is committed with Enter. Letters are sent with their upper-case
   * char as key code, which matches VK_A..VK_Z, and digits already equal VK_0..VK_9. For example,
   * "30" sends codes 51, 48 and then VK_ENTER (257).
   */
  static void type(Chromatik lx, String text) {
    for (char c : (text + "\n").toCharArray()) {
      key(lx, (c == '\n') ? KeyEvent.VK_ENTER : Character.toUpperCase(c), c, 0);
    }
  }

  /**
   * Casts by position, so if the child at index i is not a button this throws ClassCastException.
   */
  static UIButton button(UI2dContainer section, int i) {
    return (UIButton) section.getChildren().get(i);
  }

  @Test
  void undoAndRedoButtonsFollowTheCommandStacks() {
    Chromatik lx = TestStudio.build();
    UI2dContainer command = TestStudio.main(lx).toolbar.command;
    // In the command section, child 0 is undo and child 1 is redo. Both start disabled because a
    // fresh studio has empty command stacks.
    UIButton undo = button(command, 0), redo = button(command, 1);
    assertFalse(undo.isEnabled() || redo.isEnabled());
    assertEquals("Nothing to Undo", undo.getDescription());
    assertEquals("Nothing to Redo", redo.getDescription());

    int channels = lx.engine.mixer.channels.size();
    // Command-T adds one channel and pushes an undoable command, which enables undo and names the
    // command in its description.
    key(lx, KeyEvent.VK_T, 't', KeyEvent.COMMAND);
    assertEquals(channels + 1, lx.engine.mixer.channels.size());
    assertTrue(undo.isEnabled());
    assertEquals("Undo Add Channel", undo.getDescription());

    // Undo moves the command onto the redo stack: the channel count returns, undo is empty again
    // and redo names the command.
    lx.ui.click(undo);
    assertEquals(channels, lx.engine.mixer.channels.size());
    assertFalse(undo.isEnabled());
    assertTrue(redo.isEnabled());
    assertEquals("Redo Add Channel", redo.getDescription());
    lx.ui.click(redo);
    assertEquals(channels + 1, lx.engine.mixer.channels.size());
    assertEquals("Nothing to Redo", redo.getDescription());
  }

  @Test
  void engineSectionOpensPreferencesAndKeyboardSettingsAndSetsModeAndFps() {
    Chromatik lx = TestStudio.build();
    UI2dContainer engine = TestStudio.main(lx).toolbar.engine;
    // Engine section children by index: 0 preferences, 1 computer keyboard toggle, 2 mode, 3
    // frame-rate box, 4 meter.
    lx.ui.click(button(engine, 0));
    assertInstanceOf(UIPreferences.class, lx.ui.getContextOverlay());

    var midi = lx.engine.midi;
    UIButton keyboard = button(engine, 1);
    lx.ui.click(keyboard);
    assertTrue(midi.computerKeyboardEnabled.isOn());
    // The first context action of the keyboard button opens the settings popup as the context
    // overlay.
    UIContextActions.Action settings = keyboard.getContextActions().get(0);
    assertEquals("Keyboard Settings", settings.getLabel());
    settings.onContextAction(lx.ui);
    List<UI2dComponent> popup = ((UI2dContainer) lx.ui.getContextOverlay()).getChildren();
    int octave = midi.computerKeyboardOctave.getValuei(), channel = midi.computerKeyboardChannel.getValuei();
    Object velocity = midi.computerKeyboardVelocity.getObject();
    // Popup children 1, 3 and 5 step the channel up, step the octave up and change the velocity.
    lx.ui.click(popup.get(1)).click(popup.get(3)).click(popup.get(5));
    assertEquals(channel + 1, midi.computerKeyboardChannel.getValuei());
    assertEquals(octave + 1, midi.computerKeyboardOctave.getValuei());
    assertNotEquals(velocity, midi.computerKeyboardVelocity.getObject());
    // None of these settings edits is recorded as an undoable command.
    assertNull(lx.command.getUndoCommand());
    lx.ui.click(keyboard);
    assertFalse(midi.computerKeyboardEnabled.isOn());

    lx.ui.click(button(engine, 2));
    assertTrue(lx.engine.performanceMode.isOn());
    assertEquals("Perform", button(engine, 2).getLabel());

    // Clicking the frame-rate box focuses it, so the typed "30" and Enter set the engine's fps.
    lx.ui.click(engine.getChildren().get(3));
    type(lx, "30");
    assertEquals(30, lx.engine.framesPerSecond.getValue());
  }

  @Test
  void meterSwitchesBetweenFpsAndCpuLoadAndRefreshesEvery500Ms() throws Exception {
    Chromatik lx = TestStudio.build();
    // The meter's bound parameter switches between actual framerate and CPU load, following
    // preferences.showCpuLoad.
    UIDoubleBox meter = (UIDoubleBox) TestStudio.main(lx).toolbar.engine.getChildren().get(4);
    assertEquals("Actual Framerate", meter.getParameter().getLabel());
    lx.ui.click(meter);
    assertTrue(lx.preferences.showCpuLoad.isOn());
    assertEquals("CPU Load", meter.getParameter().getLabel());
    // While the meter keeps focus from the click, Space and Enter each toggle showCpuLoad: on,
    // off, on, off.
    key(lx, KeyEvent.VK_SPACE, ' ', 0);
    assertEquals("Actual Framerate", meter.getParameter().getLabel());
    key(lx, KeyEvent.VK_ENTER, '\n', 0);
    assertEquals("CPU Load", meter.getParameter().getLabel());
    key(lx, KeyEvent.VK_ENTER, '\n', 0);
    assertFalse(lx.preferences.showCpuLoad.isOn());

    // Four 100 ms frames total 400 ms, short of the 500 ms refresh, so the colour is still the
    // control text colour. The fifth frame reaches 500 ms, and after it the colour is the primary
    // colour.
    for (int i = 0; i < 4; ++i) {
      lx.window.frame(100);
    }
    assertSame(lx.ui.theme.controlTextColor, meter.getProgressColor());
    lx.window.frame(100);
    assertSame(lx.ui.theme.primaryColor, meter.getProgressColor());
  }

  @Test
  void logoShowsCreditsAndAMissingLogoStillBuildsTheToolbar() throws Exception {
    Chromatik lx = TestStudio.build();
    UIToolbar toolbar = TestStudio.main(lx).toolbar;
    // Child 0 is the logo. Clicking it shows the credits overlay at x = (1600 − 400) / 2 = 600,
    // which implies a 400 px wide panel, and 100 px from the top.
    lx.ui.click(toolbar.getChildren().get(0));
    assertSame(toolbar.credits, lx.ui.getContextOverlay());
    assertEquals((1600 - 400) / 2, toolbar.credits.getX());
    assertEquals(100, toolbar.credits.getY());

    // Moves the logo resource aside on the test classpath so that a studio built meanwhile cannot
    // load it. The finally block puts it back even when an assertion fails. toURI to Path requires
    // the resource to be a file on disk.
    Path logo = Paths.get(getClass().getClassLoader().getResource("chromatik@2x.png").toURI());
    Path aside = logo.resolveSibling("logo.aside");
    Files.move(logo, aside);
    try {
      String[] log = LicenseTest.capture(() -> {
        UIToolbar bare = TestStudio.main(TestStudio.build()).toolbar;
        // Without the image, slot 0 is a zero-width non-image placeholder, and the command section
        // still starts at least 8 px in.
        assertFalse(bare.getChildren().get(0) instanceof UIImage);
        assertEquals(0, bare.getChildren().get(0).getWidth());
        assertTrue(bare.command.getX() >= 8);
      });
      assertTrue(log[1].contains("Logo image could not be loaded, will not display"), log[1]);
    } finally {
      Files.move(aside, logo);
    }
  }

  @Test
  void reflowCentresTheMiddleSectionsOrOverflowsInOrder() {
    Chromatik lx = TestStudio.build();
    UIToolbar t = TestStudio.main(lx).toolbar;
    // leftX is the earliest start for the middle sections: just right of the logo plus an 8 px
    // gap.
    float leftX = t.getChildren().get(0).getX() + t.getChildren().get(0).getWidth() + 8;
    // Each pair gives the window width and whether authorize is visible. At 1600 the middle
    // sections can be centred, while 640 forces them to overflow.
    for (int[] size : new int[][] { { 1600, 1 }, { 1600, 0 }, { 640, 1 }, { 640, 0 } }) {
      lx.window.setSize(size[0], 1000);
      t.authorize.setVisible(size[1] == 1);
      // Expected right-side layout: engine sits 3 px from the right edge and authorize 4 px left
      // of engine. The middle sections must end 16 px before whichever of the two is leftmost and
      // visible.
      float engineX = t.getWidth() - t.engine.getWidth() - 3, authorizeX = engineX - 4 - t.authorize.getWidth();
      float rightX = (size[1] == 1 ? authorizeX : engineX) - 16;
      assertEquals(t.command.getX() + t.command.getWidth() + 16, t.project.getX());
      assertEquals(t.project.getX() + t.project.getWidth() + 16, t.tempo.getX());
      float end = t.tempo.getX() + t.tempo.getWidth();
      if (size[0] == 1600) {
        // At 1600 the middle group of command, project and tempo, 16 px apart, is centred, with
        // equal gaps to leftX and rightX within 1 px of rounding.
        assertEquals(t.command.getX() - leftX, rightX - end, 1, "centred " + size[1]);
        assertEquals(engineX, t.engine.getX());
        assertEquals(authorizeX, t.authorize.getX());
      } else {
        // At 640 the group starts at leftX, and authorize (when visible) and then engine follow
        // tempo with the same 16 px and 4 px gaps instead of staying right-aligned.
        assertEquals(leftX, t.command.getX());
        float next = end + 16;
        if (size[1] == 1) {
          assertEquals(next, t.authorize.getX());
          next += t.authorize.getWidth() + 4;
        }
        assertEquals(next, t.engine.getX());
      }
    }
  }

  @Test
  void tempoControlsEditTheEngineTempo() {
    Chromatik lx = TestStudio.build();
    UI2dContainer tempo = TestStudio.main(lx).toolbar.tempo;
    // Tempo child 0 is the BPM box and child 3 toggles follow.
    lx.ui.click(tempo.getChildren().get(0));
    type(lx, "128");
    assertEquals(128, lx.engine.tempo.bpm.getValue());
    lx.ui.click(tempo.getChildren().get(3));
    assertTrue(lx.engine.tempo.follow.isOn());
  }

  @Test
  void statusBarShowsHelpWhileOnAndClearsAStatusMessageAfter5000Ms() {
    Chromatik lx = TestStudio.build();
    // Status bar child 0 is the help section. Its child 1 is the text label and its child 0 is the
    // help on/off toggle.
    UI2dContainer help = (UI2dContainer) TestStudio.main(lx).statusBar.getChildren().get(0);
    UILabel label = (UILabel) help.getChildren().get(1);
    lx.ui.setMouseoverHelpText("Help one");
    assertEquals("Help one", label.getLabel());

    lx.engine.midi.computerKeyboardEnabled.setValue(true);
    // With the computer keyboard on, X changes the octave and posts a status message. The message
    // survives 4999 ms and is cleared when the total reaches exactly 5000 ms.
    key(lx, KeyEvent.VK_X, 'x', 0);
    assertEquals("Computer MIDI Keyboard: Current octave C5", label.getLabel());
    lx.window.frame(4999);
    assertEquals("Computer MIDI Keyboard: Current octave C5", label.getLabel());
    lx.window.frame(1);
    assertEquals("", label.getLabel());

    // Help after a status message cancels its countdown
    key(lx, KeyEvent.VK_Z, 'z', 0);
    // Help text set after Z's status message replaces it, and 6000 ms of frames then leave the
    // help in place.
    lx.ui.setMouseoverHelpText("Help two");
    lx.window.frame(6000);
    assertEquals("Help two", label.getLabel());

    // Turning help off clears the label and ignores later help text. Status messages, such as V's
    // velocity change, are still shown.
    lx.ui.click(help.getChildren().get(0));
    assertFalse(lx.preferences.showHelpMessages.isOn());
    assertEquals("", label.getLabel());
    lx.ui.setMouseoverHelpText("Help three");
    assertEquals("", label.getLabel());
    key(lx, KeyEvent.VK_V, 'v', 0);
    assertTrue(label.getLabel().startsWith("Computer MIDI Keyboard: Current velocity"));
  }

  @Test
  void statusBarSectionsReflowRightToLeftAndTogglesSetTheViews() {
    Chromatik lx = TestStudio.build();
    UI2dContainer bar = TestStudio.main(lx).statusBar;
    List<UI2dComponent> s = bar.getChildren();
    // Checked in both modes: section 2 is hidden in performance mode, section 3 ends at the
    // content width, section 1 ends 8 px before the rightmost visible section, and section 0's
    // width fills up to 8 px before section 1.
    for (boolean perform : new boolean[] { false, true }) {
      lx.engine.performanceMode.setValue(perform);
      assertEquals(!perform, s.get(2).isVisible());
      assertEquals(bar.getContentWidth(), s.get(3).getX() + s.get(3).getWidth());
      UI2dComponent right = perform ? s.get(3) : s.get(2);
      assertEquals(right.getX() - 8, s.get(1).getX() + s.get(1).getWidth());
      assertEquals(s.get(1).getX() - 8, s.get(0).getWidth());
    }
    // Performance mode is still on here, so hidden section 2 still keeps its place 8 px left of
    // section 3.
    assertEquals(s.get(3).getX() - 8, s.get(2).getX() + s.get(2).getWidth());

    var mixer = lx.engine.mixer;
    var clips = lx.engine.clips;
    List<UI2dComponent> st = ((UI2dContainer) s.get(2)).getChildren(), gr = ((UI2dContainer) s.get(3)).getChildren();
    // Normal view: no device bin toggle, and the clip inspector button toggles the grid view
    lx.ui.click(st.get(2)).click(st.get(3));
    assertTrue(mixer.viewDeviceBin.isOn() && clips.gridViewExpanded.isOn() && !clips.clipInspectorExpanded.isOn());
    lx.ui.click(st.get(1)).click(st.get(1));
    assertTrue(mixer.viewStacked.isOn());
    // In stacked view the same two buttons leave the device bin off and the clip inspector on,
    // with the grid still expanded.
    lx.ui.click(st.get(2)).click(st.get(3));
    assertTrue(!mixer.viewDeviceBin.isOn() && clips.gridViewExpanded.isOn() && clips.clipInspectorExpanded.isOn());
    lx.ui.click(st.get(0)).click(st.get(0));
    assertFalse(mixer.viewStacked.isOn());

    // Grid section children: 0 collapses the grid, 1 selects patterns mode and 2 selects clips
    // mode. Choosing a mode also expands the grid.
    lx.ui.click(gr.get(0));
    assertFalse(clips.gridViewExpanded.isOn());
    lx.ui.click(gr.get(2));
    assertTrue(clips.gridViewExpanded.isOn() && clips.gridMode.getEnum() == LXClipEngine.GridMode.CLIPS);
    lx.ui.click(gr.get(0)).click(gr.get(1));
    assertTrue(clips.gridViewExpanded.isOn() && clips.gridMode.getEnum() == LXClipEngine.GridMode.PATTERNS);

    // Button descriptions join the parameter label, its description and its path with an em dash
    // separator.
    assertEquals("Stacked View: The mixer is stacked above the device bin  —  /lx/mixer/viewStacked", st.get(1).getDescription());
    assertEquals("Clip Grid Mode: Record and play automation clips from the grid  —  /lx/clips/gridMode", gr.get(2).getDescription());
  }
}
