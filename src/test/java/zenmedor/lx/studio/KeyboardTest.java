/*
 * Drives the studio UI with synthetic key and gamepad events, then reads engine and UI state to
 * check what each event did. The shortcut test runs a table of rows through `press`. Each row's
 * probe is a supplier read only after its key, so the rows share one studio and rely on their
 * order. Other tests cover exact modifier matching, duplicate registration, Escape, the help and
 * pane-section keys, and the computer MIDI keyboard. `listen` turns received notes into strings in
 * the shared `midi` list. In the last test `FlightApp` writes its hook calls into that same list,
 * so the list records hooks and notes in the order they happened.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;
import static zenmedor.glx.event.KeyEvent.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.UI3dContext.MouseMode;
import zenmedor.lx.LXMappingEngine.Mode;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.midi.*;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.studio.ui.UIPreferences;

import java.io.*;
import java.util.*;
import java.util.function.Supplier;

class KeyboardTest {

  /**
   * These are bit masks combined with the imported `COMMAND`; the mask 5 used in several rows is
   * SHIFT | ALT (1 + 4).
   */
  static final int SHIFT = 1, ALT = 4;

  final Chromatik lx = TestStudio.build();
  final LXStudio.UI ui = lx.ui;
  final LXMixerEngine mixer = lx.engine.mixer;
  final List<String> midi = new ArrayList<>();

  static void key(LXStudio.UI ui, KeyEvent.Type type, int keyCode, char keyChar, int modifiers) {
    ui.dispatchKeyEvent(new KeyEvent(type, keyCode, keyChar, modifiers));
  }

  void press(int keyCode, int modifiers) {
    // Presses carry a zero key char, so only the key code and the modifier mask can select what
    // happens.
    key(this.ui, KeyEvent.Type.PRESS, keyCode, (char) 0, modifiers);
  }

  /**
   * Output from the action goes to one buffer and is returned as text. The finally block puts back
   * the original streams even when the action throws, so later test output still reaches the
   * console.
   */
  static String printed(Runnable action) {
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    // `System.out` is already the buffer stream here, so stderr is captured into the same buffer
    // and one `contains` check covers both.
    System.setErr(System.out);
    try {
      action.run();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return bytes.toString();
  }

  /**
   * One shortcut check: press `keyCode` with `modifiers`, then compare `probe.get()` with
   * `expected`.
   */
  record Row(int keyCode, int modifiers, Supplier<Object> probe, Object expected) {}

  @Test
  void everyShortcutDoesItsAction() {
    LXClipEngine clips = lx.engine.clips;
    // Probes are method references or lambdas, so they report the state after the press, not the
    // state when the row is built.
    Supplier<Object> mode = lx.engine.mapping::getMode, zoom = lx.preferences.uiZoom::getValuei;
    Supplier<Object> grid = () -> clips.gridViewExpanded.isOn() + " " + clips.gridMode.getEnum();
    // Expected values such as `!ui.preview.axes.visible.isOn()` are computed now, before any
    // press, so those rows expect a toggle from the starting state. The four VK_M rows depend on
    // order: COMMAND|SHIFT enters MIDI mode from OFF, and the same keys pressed again return to
    // OFF.
    List<Row> rows = new ArrayList<>(List.of(
      new Row(VK_A, COMMAND | SHIFT, ui.preview.axes.visible::isOn, !ui.preview.axes.visible.isOn()),
      new Row(VK_A, 5, ui.preview.autopilot.enabled::isOn, true),
      new Row(VK_C, SHIFT, () -> mixer.getFocusedChannel().arm.isOn(), true),
      new Row(VK_F, COMMAND | SHIFT, ui.preview.mouseMode::getEnum, MouseMode.OBJECT),
      new Row(VK_F, 5, lx.engine.tempo.follow::isOn, true),
      new Row(VK_G, COMMAND | SHIFT, ui.preview.grid.visible::isOn, !ui.preview.grid.visible.isOn()),
      new Row(VK_M, COMMAND, mode, Mode.MODULATION_SOURCE),
      new Row(VK_M, SHIFT, mode, Mode.OFF),
      new Row(VK_M, COMMAND | SHIFT, mode, Mode.MIDI),
      new Row(VK_M, COMMAND | SHIFT, mode, Mode.OFF),
      new Row(VK_P, COMMAND, TestStudio.main(lx).leftPerformance::isVisible, true),
      new Row(VK_K, COMMAND, lx.engine.midi.computerKeyboardEnabled::isOn, true),
      new Row(VK_S, SHIFT, mixer.channels.get(0).cueActive::isOn, true),
      new Row(VK_T, COMMAND, mixer.channels::size, 2),
      new Row(VK_EQUALS, COMMAND, zoom, 105),
      new Row(VK_0, COMMAND, zoom, 100),
      new Row(VK_MINUS, COMMAND, zoom, 95),
      new Row(VK_COMMA, COMMAND, () -> ui.getContextOverlay() instanceof UIPreferences, true),
      new Row(VK_COMMA, SHIFT, mixer.viewCondensed::isOn, true),
      new Row(VK_COMMA, COMMAND | SHIFT, mixer.viewStacked::isOn, true),
      new Row(VK_COMMA, COMMAND | SHIFT | ALT, clips.clipInspectorExpanded::isOn, true),
      new Row(VK_PERIOD, COMMAND | SHIFT, grid, "true CLIPS"),
      new Row(VK_PERIOD, SHIFT, grid, "false CLIPS")
    ));
    // VK_1 + i relies on the digit key codes being consecutive; SHIFT|ALT with digits 1 to 6 must
    // select cameras 0 to 5.
    for (int i = 0; i < 6; ++i) {
      rows.add(new Row(VK_1 + i, 5, ui.preview::getCamera, i));
    }
    for (Row row : rows) {
      press(row.keyCode, row.modifiers);
      // The message gives key code and mask, for example "65/5", so a failing row can be told
      // apart from others that share a key.
      assertEquals(row.expected, row.probe.get(), row.keyCode + "/" + row.modifiers);
    }

    // Add channel, cue and arm went through the command engine
    assertTrue(lx.command.undo() && lx.command.undo() && lx.command.undo());
    assertEquals(1, mixer.channels.size());
    assertFalse(mixer.channels.get(0).arm.isOn() || mixer.channels.get(0).cueActive.isOn());
    // Cue only applies to channels
    mixer.setFocusedChannel(mixer.masterBus);
    // With the master bus focused, SHIFT+S must push nothing onto the now empty undo stack.
    press(VK_S, SHIFT);
    assertNull(lx.command.getUndoCommand());

    // These actions have no parameter to probe, so they are checked by their console output.
    assertTrue(printed(() -> press(VK_P, COMMAND | SHIFT | ALT)).contains("MIDI panic"));
    assertTrue(printed(() -> press(VK_F5, COMMAND | SHIFT)).contains("Reloading structure"));
    assertTrue(printed(() -> press(VK_F5, SHIFT)).contains("Reloading content"));
  }

  @Test
  void modifiersMustMatchExactly() {
    // Shift alone is a shortcut modifier, so the pane section stays
    press(VK_COMMA, SHIFT);
    // Section 0 is the starting section; the SHIFT+comma press must not move it.
    assertEquals(0, ui.leftPane.getActiveSection());
    // Only an entry with exactly the pressed mask fires, never one whose mask is part of it or contains it
    press(VK_P, COMMAND | SHIFT);
    press(VK_A, ALT);
    press(VK_A, COMMAND);
    press(VK_COMMA, COMMAND | SHIFT | ALT);
    assertFalse(lx.engine.performanceMode.isOn() || ui.preview.autopilot.enabled.isOn() || mixer.viewStacked.isOn());
    // Axes visibility must still read true afterwards, because COMMAND alone does not match the
    // COMMAND|SHIFT toggle.
    assertTrue(ui.preview.axes.visible.isOn());
    assertNull(ui.getContextOverlay());
  }

  @Test
  void duplicateShortcutIsLoggedAndBothActionsFire() {
    List<KeyEvent> fired = new ArrayList<>();
    // Registering a second handler on VK_P only prints a warning. The press below reaches the new
    // handler exactly once and also still turns performance mode on.
    assertTrue(printed(() -> ui.registerKeyboardShortcut(VK_P, fired::add)).contains("duplicate keyboard shortcut"));
    press(VK_P, COMMAND);
    assertEquals(1, fired.size());
    assertTrue(lx.engine.performanceMode.isOn());
  }

  @Test
  void escapeHelpToggleAndPaneSections() {
    lx.engine.mapping.setMode(Mode.MIDI);
    ui.preview.mouseMode.setValue(MouseMode.OBJECT);
    // Escape must leave MIDI mapping mode and return the 3D mouse mode from OBJECT to VIEW.
    press(VK_ESCAPE, 0);
    assertEquals(Mode.OFF, lx.engine.mapping.getMode());
    assertEquals(MouseMode.VIEW, ui.preview.mouseMode.getEnum());

    // Gives the index of the first visible scroll pane among the right pane's children, or -1 when
    // none is visible.
    Supplier<Integer> rightSection = () -> TestStudio.main(lx).rightPane.getChildren().stream()
      .filter(c -> c instanceof UI2dScrollPane).map(UI2dComponent::isVisible).toList().indexOf(true);
    // SHIFT+slash with '?' as key char toggles help messages. It is pressed twice, off then back
    // on, and must leave the right section at 0.
    key(ui, KeyEvent.Type.PRESS, VK_SLASH, '?', SHIFT);
    assertFalse(lx.preferences.showHelpMessages.isOn());
    assertEquals(0, rightSection.get());
    key(ui, KeyEvent.Type.PRESS, VK_SLASH, '?', SHIFT);
    assertTrue(lx.preferences.showHelpMessages.isOn());

    // Unmodified comma steps the left section back and wraps, so 0 becomes 2. Two periods then go
    // 2 to 0 to 1. Slash alternates the right pane between its sections 1 and 0.
    press(VK_COMMA, 0);
    assertEquals(2, ui.leftPane.getActiveSection());
    press(VK_PERIOD, 0);
    press(VK_PERIOD, 0);
    assertEquals(1, ui.leftPane.getActiveSection());
    press(VK_SLASH, 0);
    assertEquals(1, rightSection.get());
    press(VK_SLASH, 0);
    assertEquals(0, rightSection.get());
  }

  /**
   * Listens to every MIDI input; `add` then rejects any note that did not come from the computer
   * keyboard.
   */
  void listen(LXStudio lx) {
    lx.engine.midi.addListener(new LXMidiListener() {
      public void noteOnReceived(MidiNoteOn m) { add("on", m); }
      public void noteOffReceived(MidiNoteOff m) { add("off", m); }
    });
  }

  void add(String type, LXShortMessage m) {
    assertSame(LXMidiSource.COMPUTER_KEYBOARD, m.getSource());
    // The note is stored as "type channel pitch velocity", for example "on 2 48 127", so whole
    // messages compare as strings.
    this.midi.add(type + " " + m.getChannel() + " " + m.getPitch() + " " + m.getVelocity());
  }

  String last() {
    return this.midi.get(this.midi.size() - 1);
  }

  @Test
  void computerMidiKeyboardPlaysNotes() {
    listen(lx);
    // With the computer keyboard disabled, A must play nothing.
    press(VK_A, 0);
    assertTrue(midi.isEmpty());
    lx.engine.midi.computerKeyboardEnabled.setValue(true);
    lx.engine.midi.computerKeyboardChannel.setValue(2);
    // These 15 keys play consecutive semitones upward from 48 at velocity 127 on channel 2. For
    // example index 11, J, plays pitch 59.
    int[] keys = { VK_A, VK_W, VK_S, VK_E, VK_D, VK_F, VK_T, VK_G, VK_Y, VK_H, VK_U, VK_J, VK_K, VK_O, VK_L };
    for (int i = 0; i < keys.length; ++i) {
      press(keys[i], 0);
      assertEquals("on 2 " + (48 + i) + " 127", last());
    }
    // A repeat event adds no message and the release adds one note-off, so the list grows to 15 +
    // 1. The note-off has pitch 59 and velocity 0.
    key(ui, KeyEvent.Type.REPEAT, VK_J, 'j', 0);
    key(ui, KeyEvent.Type.RELEASE, VK_J, 'j', 0);
    assertEquals(keys.length + 1, midi.size());
    assertEquals("off 2 59 0", last());

    // Z lowers the octave, so A then plays 36 instead of 48, and C sets velocity 112. X and V
    // reverse both, so A plays 48 at 127 again.
    press(VK_Z, 0);
    assertEquals("Computer MIDI Keyboard: Current octave C3", ui.statusMessageText.getString());
    press(VK_C, 0);
    assertEquals("Computer MIDI Keyboard: Current velocity 112", ui.statusMessageText.getString());
    press(VK_A, 0);
    assertEquals("on 2 36 112", last());
    press(VK_X, 0);
    press(VK_V, 0);
    press(VK_A, 0);
    assertEquals("on 2 48 127", last());

    // Keys with shortcut modifiers play nothing
    int count = midi.size();
    // Presses and releases with SHIFT or ALT held send neither note-on nor note-off.
    press(VK_A, SHIFT);
    press(VK_H, ALT);
    key(ui, KeyEvent.Type.RELEASE, VK_A, 'a', SHIFT);
    assertEquals(count, midi.size());
  }

  @Test
  void notesStopBelow128() {
    listen(lx);
    lx.engine.midi.computerKeyboardEnabled.setValue(true);
    // At octave 10, G (index 7) plays exactly 127, which puts the base at 120. Y would be 128 and
    // L 134, so both send nothing, either on press or on release.
    lx.engine.midi.computerKeyboardOctave.setValue(10);
    for (int keyCode : new int[] { VK_G, VK_Y, VK_L }) {
      press(keyCode, 0);
      key(ui, KeyEvent.Type.RELEASE, keyCode, (char) 0, 0);
    }
    assertEquals(List.of("on 0 127 127", "off 0 127 0"), midi);
  }

  @Test
  void subclassHooksRunFirst() throws IOException {
    // `FlightApp` appends into this test's `midi` list, so its hook calls and the listener's notes
    // line up in one order.
    FlightApp app = new FlightApp(midi);
    app.engine.midi.computerKeyboardEnabled.setValue(true);
    listen(app);
    key(app.ui, KeyEvent.Type.PRESS, VK_P, 'p', COMMAND);
    key(app.ui, KeyEvent.Type.PRESS, VK_A, 'a', 0);
    key(app.ui, KeyEvent.Type.RELEASE, VK_A, 'a', 0);
    GamepadEvent gamepad = new GamepadEvent();
    app.ui.dispatchGamepadButton(gamepad, 3, true);
    app.ui.dispatchGamepadButton(gamepad, 3, false);
    app.ui.dispatchGamepadAxis(gamepad, 1, .5f);
    // "pressed 80 false" shows the key hook runs before the COMMAND+P shortcut turns performance
    // mode on. The A hook likewise comes before its note-on, and the release hook before its
    // note-off.
    assertEquals(List.of("pressed 80 false", "pressed 65 true", "on 0 48 127", "released 65", "off 0 48 0",
      "button 3 true", "button 3 false", "axis 1 0.5"), midi);
  }
}

// One of the applications LXStudio lets subclass it; records its hook calls
class FlightApp extends LXStudio {

  /**
   * This list is owned by the creating test and shared with its MIDI listener.
   */
  final List<String> calls;

  FlightApp(List<String> calls) throws IOException {
    super(new GLXWindow());
    this.calls = calls;
  }

  /**
   * Records the key code and whether performance mode is already on when the hook runs, which
   * reveals whether the hook ran before the shortcut action.
   */
  protected void onKeyPressed(KeyEvent e, char c, int keyCode) { calls.add("pressed " + keyCode + " " + engine.performanceMode.isOn()); }
  protected void onKeyReleased(KeyEvent e, char c, int keyCode) { calls.add("released " + keyCode); }
  protected void onGamepadButtonPressed(GamepadEvent e, int button) { calls.add("button " + button + " true"); }
  protected void onGamepadButtonReleased(GamepadEvent e, int button) { calls.add("button " + button + " false"); }
  protected void onGamepadAxisChanged(GamepadEvent e, int axis, float value) { calls.add("axis " + axis + " " + value); }
}
