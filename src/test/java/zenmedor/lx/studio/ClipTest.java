/*
 * Drives a freshly built studio through its clip UI and checks the clip model and component
 * visibility afterwards. JUnit creates a new instance for each test, so every test gets its own
 * studio, channel and clip. The inspector's child 0 is the info panel and child 1 is the editor,
 * whose body content holds one component per clip lane. The helpers click components, dispatch key
 * presses and press the mouse at local coordinates.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;
import static zenmedor.glx.event.KeyEvent.*;

import org.junit.jupiter.api.Test;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.clip.*;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.studio.ui.clip.*;
import zenmedor.lx.studio.ui.snapshot.UISnapshotViewer;

import java.util.List;
import java.util.stream.Stream;

class ClipTest {

  private final Chromatik lx = TestStudio.build();
  private final LXChannel channel = (LXChannel) lx.engine.mixer.channels.get(0);
  private final LXClip clip = channel.addClip();
  private final UI2dContainer inspector = TestStudio.main(lx).bottomTray.clipInspector;
  private final UI2dComponent info = child(inspector, 0);
  private final UIClipEditor editor = (UIClipEditor) child(inspector, 1);
  private final List<UI2dComponent> lanes = editor.body.content.getChildren();

  /**
   * Each index descends one level by casting to a container; an empty path returns c itself.
   */
  private static UI2dComponent child(UI2dComponent c, int... path) {
    for (int i : path) {
      c = ((UI2dContainer) c).getChildren().get(i);
    }
    return c;
  }

  private void focus(LXClip clip) {
    lx.engine.clips.setFocusedClip(clip);
  }

  private void key(int keyCode, int modifiers) {
    lx.ui.dispatchKeyEvent(new KeyEvent(Type.PRESS, keyCode, (char) keyCode, modifiers));
  }

  // Clicks the target, then types; \n is Enter
  private void type(UI2dComponent target, String keys) {
    lx.ui.click(target);
    // A newline is sent as Enter, and any other character is sent with its char value as the key
    // code.
    keys.chars().forEach(c -> key((c == '\n') ? VK_ENTER : c, 0));
  }

  private void press(UI2dComponent c, int modifiers, float mx, float my) {
    lx.ui.mousePressed(c, new MouseEvent(0, 1, modifiers), mx, my);
  }

  private List<String> types() {
    // Takes characters 2 to 4 of each lane's simple class name, giving three-letter tags such as
    // "Par" to compare.
    return lanes.stream().map(lane -> lane.getClass().getSimpleName().substring(2, 5)).toList();
  }

  private UI2dComponent meta(int lane) {
    // Casts the lane to an envelope and returns its side bar entry.
    return ((UIClipEnvelope<?>) lanes.get(lane)).getSideBarComponent();
  }

  @Test
  void focusedClipShowsAnEnvelopePerLaneAndFollowsTheClip() {
    PatternClipLane pattern = clip.addPatternLane(channel.patternEngine);
    clip.lanes.add(new MidiNoteClipLane(clip));
    assertFalse(info.isVisible() || editor.isVisible());
    focus(clip);
    assertTrue(info.isVisible() && editor.isVisible());
    assertEquals(List.of("Pat", "Mid"), types());
    ParameterClipLane fader = clip.addParameterLane(channel.fader);
    UI2dComponent added = lanes.get(2);
    // The UI component created for the fader lane must follow the lane when it moves to the front,
    // rather than being rebuilt.
    clip.moveClipLane(fader, 0);
    clip.removeClipLane(pattern);
    assertSame(added, lanes.get(0));
    assertEquals(List.of("Par", "Mid"), types());
    // Setting the same clip again keeps the existing lane components.
    editor.setClip(clip);
    assertSame(added, lanes.get(0));
    clip.automationEnabled.setValue(false);
    assertFalse(editor.isVisible());

    LXClip other = channel.addClip();
    focus(other);
    // Lanes added to an unfocused clip do not appear, so the editor still shows the focused clip's
    // empty lane list.
    clip.addParameterLane(channel.cueActive);
    assertTrue(editor.isVisible() && lanes.isEmpty());
    other.addPatternLane(channel.patternEngine);
    assertEquals(List.of("Pat"), types());

    // Grid menus shown: adaptive, absolute, tempo
    UI2dComponent grid = child(editor, 2);
    // Grid child 4 is a toggle button, and menus reports the visibility of children 1 to 3.
    lx.ui.click(child(grid, 4));
    assertEquals("falsefalsetrue", menus(grid));
    other.timeBase.setValue(Cursor.TimeBase.ABSOLUTE);
    assertEquals("falsetruefalse", menus(grid));
    // Another clip, or none, shows its own time base's menu
    focus(clip);
    assertEquals("falsefalsetrue", menus(grid));
    focus(other);
    focus(null);
    // With no focused clip, none of the three menus is shown.
    assertEquals("falsefalsefalse", menus(grid));
    other.automationEnabled.toggle();
    assertFalse(editor.isVisible());
    // Without a focused clip, the button shows the first menu on one click and hides it on the
    // next.
    lx.ui.click(child(grid, 4));
    assertEquals("truefalsefalse", menus(grid));
    lx.ui.click(child(grid, 4));
    assertEquals("falsefalsefalse", menus(grid));
  }

  /**
   * Joins three visibility flags, for example "falsefalsetrue".
   */
  private static String menus(UI2dComponent grid) {
    return "" + child(grid, 1).isVisible() + child(grid, 2).isVisible() + child(grid, 3).isVisible();
  }

  @Test
  void envelopeKeysExpanderAndResizeSetTheLaneHeight() {
    ParameterClipLane a = clip.addParameterLane(channel.fader), b = clip.addParameterLane(channel.enabled);
    focus(clip);
    UI2dComponent env = lanes.get(0), expander = child(meta(0), 0);
    // The lens height is the largest height a lane can be shown at.
    float max = editor.getMainLensHeight();
    // Enter key or expander button, modifiers -> expanded, maximized, height
    Object[][] steps = {
      { VK_ENTER, 0, false, false, 16f }, { VK_ENTER, 0, true, false, 40f }, { VK_ENTER, COMMAND, true, true, max },
      { VK_ENTER, 0, false, false, 16f }, { VK_ENTER, SHIFT, false, true, max }, { expander, 0, false, false, 16f },
      { expander, 0, true, false, 40f }, { expander, COMMAND, true, true, max }, { expander, 0, false, false, 16f },
    };
    // Each row gives the resulting expanded flag, maximized flag and height. Command+Enter
    // maximizes at the lens height, Shift+Enter maximizes without expanding, and a plain Enter
    // after either drops back to 16.
    for (Object[] step : steps) {
      // Key steps press the envelope without modifiers to focus it, then send Enter with the row's
      // modifiers; expander steps press the button with the modifiers directly.
      press((step[0] == expander) ? expander : env, (step[0] == expander) ? (Integer) step[1] : 0, 1, 1);
      if (step[0] != expander) {
        key(VK_ENTER, (Integer) step[1]);
      }
      // subList(2, 5) picks the row's expected expanded flag, maximized flag and height.
      assertEquals(List.of(step).subList(2, 5), List.of(a.uiExpanded.isOn(), a.uiMaximized.isOn(), env.getHeight()));
    }
    // A focused lane leaves the UI zoom shortcut to the studio
    press(env, 0, 1, 1);
    key(VK_EQUALS, COMMAND);
    // The lane does not consume Command+=, so the studio's zoom preference changes.
    assertEquals(105, lx.preferences.uiZoom.getValuei());
    // Alt on the expander applies to every lane, expanding both and then collapsing both.
    press(expander, ALT, 1, 1);
    assertTrue(a.uiExpanded.isOn() && b.uiExpanded.isOn());
    press(expander, ALT, 1, 1);
    assertFalse(a.uiExpanded.isOn() || b.uiExpanded.isOn());

    // Press y, drag y -> uiHeight, height: the bottom 4 px resize, leave maximized, at least 16, shown up to the lens height
    a.uiMaximized.setValue(true);
    // Each row is press y, drag y, expected uiHeight and shown height. In row 3, 124 + (999 − 122)
    // gives 1001, while the shown height stops at the lens height. Row 4 drags far up and stops at
    // the 16 minimum.
    for (float[] d : new float[][] { { 161, 121, 124, 124 }, { 119, 159, 124, 124 }, { 122, 999, 1001, max }, { 160, 8, 16, 16 } }) {
      press(meta(0), 0, 1, d[0]);
      lx.ui.mouseDragged(meta(0), new MouseEvent(0, 1, 0), 1, d[1], 0, 0);
      // The third element checks that a lane is expanded exactly when its stored height exceeds
      // 16.
      assertEquals(List.of(d[2], d[3], d[2] > 16), List.of(a.uiHeight.getValuef(), env.getHeight(), a.uiExpanded.isOn()));
    }
    a.uiExpanded.setValue(true);
    assertEquals(40, env.getHeight());
  }

  @Test
  void deleteRemovesTheSelectedRangeAndParameterLanesReorder() {
    ParameterClipLane fader = clip.addParameterLane(channel.fader);
    clip.addPatternLane(channel.patternEngine);
    ParameterClipLane enabled = clip.addParameterLane(channel.enabled);
    for (int beat : new int[] { 2, 5, 10 }) {
      fader.addEvent(new LXClipEvent.ParameterEvent(clip.constructTempoCursor(beat, 0), .5));
    }
    focus(clip);
    // Pixels per beat, assuming the view spans 16 beats. The press at beat 6 dragged to beat 1
    // selects beats 1 to 6, removing the events at 2 and 5 and leaving 10.
    float beat = editor.lens.getViewWidthPixels() / 16;
    press(lanes.get(0), 0, 6 * beat, 1);
    lx.ui.mouseDragged(lanes.get(0), new MouseEvent(0, 1, 0), beat, 1, 0, 0);
    key(VK_DELETE, 0);
    assertEquals(List.of(10.), fader.events.stream().map(e -> e.cursor.getBeats()).toList());
    // The deletion went through the command system, so one undo restores all three events.
    lx.command.undo();
    assertEquals(3, fader.events.size());

    UI2dComponent last = meta(2);
    UI2dComponent.UIDragReorder first = (UI2dComponent.UIDragReorder) meta(0);
    // The first side bar entry accepts a drop at y 10 but not at y 38, and the pattern lane's
    // entry refuses y 10.
    assertTrue(first.isValidDragPosition(1, 10) && !first.isValidDragPosition(1, 38));
    assertFalse(((UI2dComponent.UIDragReorder) meta(1)).isValidDragPosition(1, 10));
    ((UI2dComponent.UIDragReorder) last).onDragReorder(editor.body.sideBar, last, 0);
    // Dropping the last parameter lane at index 0 reorders the clip's lanes and moves its side bar
    // entry to the top.
    assertEquals(List.of(enabled, fader), clip.lanes.subList(0, 2));
    assertSame(last, child(editor.body.sideBar, 0));
  }

  @Test
  void laneBookkeepingErrors() {
    ParameterClipLane lane = clip.addParameterLane(channel.fader);
    LXClip other = channel.addClip();
    ParameterClipLane unseen = new ParameterClipLane(other, channel.fader);
    focus(other);
    other.lanes.add(unseen);
    other.removeClipLane(unseen);
    other.lanes.add(new LXClipLane<LXClipEvent>(other, "Other") {});
    editor.setClip(null);
    // The anonymous lane type has no matching UI, so setting this clip is rejected.
    assertThrows(IllegalArgumentException.class, () -> editor.setClip(other));
    clip.lanes.add(lane);
    // The fader lane now appears twice in the clip's list, which the editor treats as an invalid
    // state.
    assertThrows(IllegalStateException.class, () -> editor.setClip(clip));
  }

  private static Stream<UI2dComponent> all(UI2dComponent c) {
    // Flattens containers depth-first into their leaf components.
    return (c instanceof UI2dContainer k) ? k.getChildren().stream().flatMap(ClipTest::all) : Stream.of(c);
  }

  // The visible fields of a cursor box
  private static String shown(UI2dComponent box) {
    // Joins the visible integer fields with dots; get() throws if none are visible.
    return all(box).filter(UI2dComponent::isVisible).map(f -> "" + ((UIIntegerBox) f).getValue()).reduce((a, b) -> a + "." + b).get();
  }

  @Test
  void clipInfoEditsTheFocusedClip() {
    // All 35 controls are disabled while no clip is focused, and all become enabled once one is.
    List<UI2dComponent> controls = all(info).filter(c -> (c instanceof UIButton) || (c instanceof UIInputBox) && !(c instanceof UITextBox)).toList();
    assertTrue(controls.size() == 35 && controls.stream().noneMatch(UI2dComponent::isEnabled));
    focus(clip);
    assertTrue(controls.stream().allMatch(UI2dComponent::isEnabled));

    UI2dComponent title = child(info, 0), selector = child(info, 1), auto = child(info, 2), snap = child(info, 3);
    lx.ui.click(child(title, 0));
    key(VK_R, COMMAND);
    type(child(title, 0), "Intro\n");
    assertEquals("Intro", clip.getLabel());
    List<UIContextActions.Action> actions = ((UIContextActions) title).getContextActions();
    // Context action 0 puts the title into edit mode, like Command+R, so the next typed text
    // renames the clip.
    actions.get(0).onContextAction(lx.ui);
    type(child(title, 0), "Verse\n");
    assertEquals("Verse", clip.getLabel());

    // Pressing the selector at x 120 shows the snapshot panel. Enter and Left then show the
    // automation panel and turn snapshots on.
    press(selector, 0, 120, 5);
    assertTrue(snap.isVisible() && !auto.isVisible());
    key(VK_ENTER, 0);
    key(VK_LEFT, 0);
    assertTrue(auto.isVisible() && !snap.isVisible() && clip.snapshotEnabled.isOn());
    key(VK_ENTER, 0);
    key(VK_RIGHT, 0);
    // Pressing at x 20 selects the automation view while automation itself stays off, so the
    // editor stays hidden.
    press(selector, 0, 20, 5);
    assertEquals(LXClip.ClipView.AUTOMATION, clip.clipView.getEnum());
    assertFalse(clip.automationEnabled.isOn() || editor.isVisible());

    lx.ui.click(child(auto, 0, 0));
    assertTrue(clip.isRunning());
    UI2dComponent start = child(auto, 2, 0), end = child(auto, 2, 1), loop = child(auto, 6, 0), length = child(auto, 6, 1);
    // These are the default start, end and loop length, written bar.beat.subdivision.
    assertEquals(List.of("1.1.1", "5.1.1", "4.0.0"), List.of(shown(start), shown(end), shown(length)));
    lx.ui.click(child(auto, 0, 1));
    assertEquals("0.8.0", shown(length));
    type(child(end, 3), "1:2.3\n");
    type(child(loop, 3), "0:2\n");
    type(child(length, 3), "0:1\n");
    // Typed times become milliseconds: "1:2.3" gives 62003, "0:2" gives 2000 and "0:1" gives 1000.
    assertEquals(List.of(62003., 2000., 1000.), List.of(clip.playEnd.cursor.getMillis(), clip.loopStart.cursor.getMillis(), clip.loopLength.cursor.getMillis()));

    UIButton transition = (UIButton) child(snap, 4, 0);
    assertSame(lx.engine.clips.snapshotTransitionEnabled, transition.getParameter());
    lx.ui.click(child(snap, 4, 1));
    assertSame(clip.snapshot.transitionEnabled, transition.getParameter());
    assertSame(clip.snapshot.transitionTimeSecs, ((UIDoubleBox) child(snap, 4, 2)).getParameter());
    // After clicking buttons 7, 1 and 6, the latest command is a recall, the one before it an
    // update, and a snapshot viewer is left open.
    for (int button : new int[] { 7, 1, 6 }) {
      lx.ui.click(child(snap, button));
    }
    assertEquals("Recall Snapshot", lx.command.getUndoCommand().toString());
    lx.command.undo();
    assertEquals("Update Snapshot", lx.command.getUndoCommand().toString());
    assertInstanceOf(UISnapshotViewer.class, lx.ui.getContextOverlay());
    // Context action 1 deletes the clip and hides the info panel, and undo puts the clip back on
    // the channel.
    actions.get(1).onContextAction(lx.ui);
    assertFalse(channel.clips.contains(clip) || info.isVisible());
    lx.command.undo();
    assertTrue(channel.clips.contains(clip));
  }

  @Test
  void cursorFieldsCarryAndSplitTheirTime() {
    focus(clip);
    UI2dComponent start = child(info, 2, 2, 0), length = child(info, 2, 6, 1);
    // box, typed -> beats, shown
    Object[][] cases = { { start, "1.1.9", 2., "1.3.1" }, { start, "1.6.1", 5., "2.2.1" }, { start, "2.4.6", 8.25, "3.1.2" }, { length, "0.0.4", 1., "0.1.0" } };
    // With four subdivisions per beat and four beats per bar, each case traces as follows. "1.1.9"
    // carries to 2 beats, shown as 1.3.1. "1.6.1" gives 5 beats, shown as 2.2.1. "2.4.6" gives 4 +
    // 3 + 1.25 = 8.25 beats. The zero-based length "0.0.4" gives 1 beat.
    for (Object[] c : cases) {
      type(child((UI2dComponent) c[0], 0), c[1] + "\n");
      assertEquals(c[2], ((c[0] == start) ? clip.playStart : clip.loopLength).cursor.getBeats());
      assertEquals(c[3], shown((UI2dComponent) c[0]));
    }
    clip.timeBase.setValue(Cursor.TimeBase.ABSOLUTE);
    clip.setLoopLength(clip.constructAbsoluteCursor(125250.5));
    // 125250.5 ms shows as 2 minutes, 5 seconds and 250 ms, with the half millisecond dropped.
    assertEquals("2.5.250", shown(length));
  }
}
