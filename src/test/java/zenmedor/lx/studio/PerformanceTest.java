/*
 * Exercises the performance panes of a test studio through the same input paths as real use:
 * clicks, key presses and commands go through lx.ui and lx.command. Each test puts a Knobs pattern
 * and a blur effect on the focused channel, then checks which devices each pane lists, where their
 * remote controls land, how edit mode's picker slots react to clicks and keys, and what device
 * shortcuts and context actions do. Components are found with DeviceTest.find. Device indices
 * follow the pane's order, with patterns before effects.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;
import static zenmedor.glx.event.KeyEvent.*;
import static zenmedor.lx.studio.DeviceTest.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.*;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.BlurEffect;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.ui.device.UIControlParameterPicker;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.effect.UIEffectToggleButton;
import zenmedor.lx.studio.ui.performance.*;

import java.io.*;
import java.util.*;
import java.util.jar.JarOutputStream;

class PerformanceTest {

  /**
   * Pattern with five parameters of three kinds (compound, boolean, colour), so a remote-control
   * layout can mix knobs, switches and colour controls.
   */
  public static class Knobs extends LXPattern {
    public final CompoundParameter speed = new CompoundParameter("Speed", .5);
    public final BooleanParameter flip = new BooleanParameter("Flip", false);
    public final ColorParameter color = new ColorParameter("Color");
    public final CompoundParameter size = new CompoundParameter("Size", .5);
    public final CompoundParameter depth = new CompoundParameter("Depth", .5);
  }

  /**
   * JUnit creates a new test instance for each method, so every test starts with its own studio,
   * main context and channel.
   */
  private final Chromatik lx = TestStudio.build();
  private final LXStudio.UI.MainContext main = TestStudio.main(this.lx);
  /**
   * The cast assumes the focused channel of a freshly built studio is a plain channel.
   */
  private final LXChannel channel = (LXChannel) this.lx.engine.mixer.getFocusedChannel();

  /**
   * Sets up the usual scene: performance mode on, then a Knobs pattern and a BlurEffect added by
   * undoable commands, then cue on so the channel's devices go to the left pane.
   */
  private Knobs knobs() {
    // Performance mode is switched on before the devices are added.
    this.lx.engine.performanceMode.setValue(true);
    this.lx.command.perform(new LXCommand.Channel.AddPattern(this.channel, Knobs.class, null));
    this.lx.command.perform(new LXCommand.Channel.AddEffect(this.channel, BlurEffect.class, null));
    // cueActive is set directly rather than by command, so a later undo takes back the AddEffect
    // command and not this.
    this.channel.cueActive.setValue(true);
    // Assumes the channel had no patterns, so the new Knobs is at index 0.
    return (Knobs) this.channel.patternEngine.patterns.get(0);
  }

  /**
   * Returns the engine device behind each performance device under the side's pane, in the order
   * find yields them, so tests can compare against patterns and effects directly.
   */
  private static List<Object> shown(UIPerformanceContainer side) {
    return find(side.pane, UIPerformanceDevice.class).stream().map(d -> (Object) d.device).toList();
  }

  /**
   * Index 0 is the first pattern; effects follow all patterns, so adding a pattern moves the
   * effect to a higher index.
   */
  private UIPerformanceDevice device(int i) {
    return find(this.main.leftPerformance.pane, UIPerformanceDevice.class).get(i);
  }

  /**
   * Key events go to the focused component, so the target is focused first; the press carries no
   * character, which leaves only the key code and modifiers to act on.
   */
  private void key(UI2dComponent target, int keyCode, int modifiers) {
    target.focus(Event.NONE);
    this.lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, keyCode, (char) 0, modifiers));
  }

  /**
   * Edit-mode slots are recognised by their description; String.valueOf turns a null description
   * into text so the prefix check cannot throw.
   */
  private static List<UI2dComponent> pickers(UIPerformanceDevice device) {
    return find(device, UI2dComponent.class).stream().filter(c -> String.valueOf(c.getDescription()).startsWith("Remote Picker")).toList();
  }

  /**
   * Clicks the device's Edit button, found by its parameter's label; orElseThrow fails the test if
   * the device has none.
   */
  private void edit(UIPerformanceDevice device) {
    this.lx.ui.click(find(device, UIButton.class).stream().filter(b -> b.getParameter() != null && "Edit".equals(b.getParameter().getLabel())).findFirst().orElseThrow());
  }

  /**
   * With cue on, the left pane shows pattern then effect. Switching to aux and undoing the last
   * command (the AddEffect) leaves only the pattern, now in the right pane; removing the channel
   * empties that pane.
   */
  @Test
  void panesListTheDevicesOfCueAndAuxChannels() {
    Knobs knobs = knobs();
    LXEffect blur = this.channel.effects.get(0);
    assertEquals(List.of(knobs, blur), shown(this.main.leftPerformance));
    assertEquals(List.of(), shown(this.main.rightPerformance));
    this.channel.cueActive.setValue(false);
    this.channel.auxActive.setValue(true);
    this.lx.command.undo();
    assertEquals(List.of(List.of(), List.of(knobs)), List.of(shown(this.main.leftPerformance), shown(this.main.rightPerformance)));
    this.lx.engine.mixer.removeChannel(this.channel);
    assertEquals(List.of(), shown(this.main.rightPerformance));
  }

  @Test
  void devicePlacesControlsInRowsOfFourLaunchesAndCollapses() {
    Knobs knobs = knobs();
    // Five slots with a gap at index 1, so the layout shows both the empty cell and the wrap to a
    // second row.
    knobs.setCustomRemoteControls(new LXListenableNormalizedParameter[] { knobs.speed, null, knobs.color.hue, knobs.flip, knobs.depth });
    UIPerformanceDevice device = device(0);
    Map<Class<?>, List<Float>> placed = new HashMap<>();
    for (Class<? extends UI2dComponent> type : List.of(UIKnob.class, UIColorControl.class, UISwitch.class)) {
      // Each control's x and y are appended in find order, so per type the list reads x0, y0, x1,
      // y1.
      find(device, type).forEach(c -> placed.computeIfAbsent(type, t -> new ArrayList<>()).addAll(List.of(c.getX(), c.getY())));
    }
    // Slots are 44 px apart from x 4: slot 2 is at 4 + 2 * 44 = 92 and slot 3 at 136; slot 4 wraps
    // to the next row, 46 px lower (26 to 72). Slot 1 stays empty rather than closing up.
    assertEquals(Map.of(UIKnob.class, List.of(4f, 26f, 4f, 72f), UIColorControl.class, List.of(92f, 26f), UISwitch.class, List.of(136f, 26f)), placed);
    assertEquals(118, device.getHeight());
    // A registered control for the aggregate parent, then one for the parameter itself, comes first
    LXListenableNormalizedParameter[] hue = { null, knobs.color.hue };
    // Each pass registers one more control class and then sets the same remote controls again,
    // which makes the device rebuild; slot 1 is at 4 + 44 = 48.
    for (Class<? extends UIDeviceControls.ParameterControl<?>> type : List.of(RegistryTest.Swatch.class, RegistryTest.Knob.class)) {
      ((LXStudio.Registry) this.lx.registry).addUIParameterControl(type);
      knobs.setCustomRemoteControls(hue);
      assertEquals(48, ((UI2dComponent) find(device, type).get(0)).getX());
    }
    // The effect device at index 1 carries exactly one enable toggle.
    assertEquals(1, find(device(1), UIEffectToggleButton.class).size());

    // A second pattern takes index 1, pushing the effect to index 2.
    this.lx.command.perform(new LXCommand.Channel.AddPattern(this.channel, Knobs.class, null));
    // Launching from the performance device goes through the command stack as a GoPattern, so it
    // is undoable.
    this.lx.ui.click(find(device(1), UIButton.Trigger.class).get(0));
    assertSame(this.channel.patternEngine.patterns.get(1), this.channel.patternEngine.getActivePattern());
    assertInstanceOf(LXCommand.Channel.GoPattern.class, this.lx.command.getUndoCommand());

    device = device(0);
    // Edit mode is entered first, so the check below also shows collapsing drops the picker slots.
    edit(device);
    // A press near the device's top-left corner collapses it: the cue expansion flag turns off,
    // the height drops to 20 and every knob is hidden.
    this.lx.ui.mousePressed(device, new MouseEvent(0, 1, 0), 5, 5);
    assertEquals(List.of(false, 20f, List.of()), List.of(knobs.controlsExpandedCue.isOn(), device.getHeight(), pickers(device)));
    assertTrue(find(device, UIKnob.class).stream().noneMatch(UI2dComponent::isVisible));
  }

  /**
   * Edit mode pads the slots to whole rows of four, adds rows on demand, and Reset clears the
   * custom layout once.
   */
  @Test
  void editorPadsRowsResetsAndAddsRows() {
    Knobs knobs = knobs();
    knobs.setCustomRemoteControls(new LXListenableNormalizedParameter[] { knobs.speed, null, knobs.color.hue, knobs.flip, knobs.depth });
    UIPerformanceDevice device = device(0);
    edit(device);
    // Five controls need two rows, so 2 * 4 = 8 slots are shown.
    assertEquals(8, pickers(device).size());
    // 138 is the 118 of the non-editing layout plus 20.
    assertEquals(138, device.getHeight());
    this.lx.ui.click(button(device, "+ Add Control Row"));
    // One more row gives 12 slots and adds the 46 px row height: 138 + 46 = 184.
    assertEquals(List.of(12, 184f), List.of(pickers(device).size(), device.getHeight()));

    this.lx.ui.click(button(device, "Reset"));
    // Reset removes the custom list altogether instead of emptying it.
    assertNull(knobs.getCustomRemoteControls());
    assertEquals(4, pickers(device).size());
    LXCommand reset = this.lx.command.getUndoCommand();
    this.lx.ui.click(button(device, "Reset"));
    // A second Reset with nothing custom left records no new command; the undo command stays the
    // same object.
    assertSame(reset, this.lx.command.getUndoCommand());
  }

  /**
   * The list of slots is captured once and reused, which also checks that edits keep the same slot
   * components.
   */
  @Test
  void editorSlotsDeletePickMoveAndSwap() {
    Knobs knobs = knobs();
    knobs.setCustomRemoteControls(new LXListenableNormalizedParameter[] { knobs.speed, null, knobs.color.hue, knobs.flip, knobs.depth });
    UIPerformanceDevice device = device(0);
    edit(device);
    List<UI2dComponent> pickers = pickers(device);

    // Deleting the last filled slot trims the list to four entries instead of leaving a trailing
    // null.
    key(pickers.get(4), VK_DELETE, 0);
    assertEquals(Arrays.asList(knobs.speed, null, knobs.color.hue, knobs.flip), Arrays.asList(knobs.getCustomRemoteControls()));
    assertEquals(pickers, pickers(device));

    // Enter on the empty slot 1 opens the parameter picker as the context overlay; choosing Size
    // fills that slot and gives focus back to it.
    key(pickers.get(1), VK_ENTER, 0);
    UIControlParameterPicker picker = (UIControlParameterPicker) this.lx.ui.getContextOverlay();
    this.lx.ui.click(button(picker, "Size"));
    assertEquals(List.of(knobs.speed, knobs.size, knobs.color.hue, knobs.flip), Arrays.asList(knobs.getCustomRemoteControls()));
    assertSame(pickers.get(1), this.lx.ui.getFocused());
    this.lx.ui.click(pickers.get(0));
    assertNull(this.lx.ui.getContextOverlay());
    // Clicking an empty slot opens the picker, clicking a filled one closes any open picker, and
    // Space on a focused slot opens it.
    this.lx.ui.click(pickers.get(5));
    assertInstanceOf(UIControlParameterPicker.class, this.lx.ui.getContextOverlay());
    this.lx.ui.click(pickers.get(0));
    key(pickers.get(0), VK_SPACE, 0);
    assertInstanceOf(UIControlParameterPicker.class, this.lx.ui.getContextOverlay());

    // Each triple is start slot, key and expected focused slot on the 4 by 2 grid: right moves
    // within a row, left and right stop at row ends without wrapping, up and down move by four and
    // stop at the top and bottom rows.
    Object[][] moves = { { 1, VK_RIGHT, 2 }, { 3, VK_RIGHT, 3 }, { 4, VK_LEFT, 4 }, { 0, VK_UP, 0 }, { 0, VK_DOWN, 4 }, { 4, VK_DOWN, 4 }, { 5, VK_UP, 1 } };
    for (Object[] move : moves) {
      key(pickers.get((Integer) move[0]), (Integer) move[1], 0);
      assertSame(pickers.get((Integer) move[2]), this.lx.ui.getFocused());
    }
    // Command with an arrow swaps the slot's parameter with its neighbour's (hue and flip here) as
    // one undoable command.
    key(pickers.get(2), VK_RIGHT, COMMAND);
    assertEquals(List.of(knobs.speed, knobs.size, knobs.flip, knobs.color.hue), Arrays.asList(knobs.getCustomRemoteControls()));
    this.lx.command.undo();
    assertEquals(List.of(knobs.speed, knobs.size, knobs.color.hue, knobs.flip), Arrays.asList(knobs.getCustomRemoteControls()));
  }

  /**
   * Device keys: Command+Shift+R reloads the channel's devices, adding Alt also reloads packages,
   * Command+D duplicates, and the context menu offers Delete only for unlocked effects.
   */
  @Test
  void deviceKeysReloadDuplicateAndDeleteEffects() throws IOException {
    Knobs knobs = knobs();
    LXEffect blur = this.channel.effects.get(0);
    // Only alt reloads content, seen as a package put in the folder getting loaded; the folder is shared by all tests
    File jar = new File(this.lx.getMediaFolder("Packages"), "performance.jar");
    jar.getParentFile().mkdirs();
    // Writes an empty jar; its only use is to be counted as a package once loaded.
    new JarOutputStream(new FileOutputStream(jar)).close();
    List<Integer> packages = new ArrayList<>();
    // The jar is deleted in finally, so a failed key press cannot leave it behind for later
    // studios.
    try {
      key(device(0), VK_R, COMMAND | SHIFT);
      packages.add(this.lx.registry.classLoader.packages.size());
      key(device(1), VK_R, COMMAND | SHIFT | ALT);
      packages.add(this.lx.registry.classLoader.packages.size());
    } finally {
      jar.delete();
    }
    // Without Alt the package count stays 0; with Alt the jar is loaded and the count becomes 1.
    assertEquals(List.of(0, 1), packages);
    // Both reloads put new instances in place of the old pattern and effect.
    assertTrue(knobs != this.channel.patternEngine.patterns.get(0) && blur != this.channel.effects.get(0));
    this.channel.effects.get(0).label.setValue("Soft");
    key(device(1), VK_D, COMMAND);
    // The duplicate copies the class and the label, giving two BlurEffects labelled Soft.
    assertEquals(List.of("BlurEffect Soft", "BlurEffect Soft"), this.channel.effects.stream().map(e -> e.getClass().getSimpleName() + " " + e.getLabel()).toList());

    // A pattern's performance device has no context actions at all.
    assertNull(device(0).getContextActions());
    List<UIContextActions.Action> actions = device(1).getContextActions();
    assertEquals(List.of("Delete"), actions.stream().map(UIContextActions.Action::getLabel).toList());
    // Running Delete removes one of the two blur effects.
    actions.get(0).onContextAction(this.lx.ui);
    assertEquals(1, this.channel.effects.size());
    this.channel.effects.get(0).locked.setValue(true);
    // Locking the remaining effect withdraws its context menu.
    assertNull(device(1).getContextActions());
  }

  @Test
  void audioAndPaletteToolsBindToTheEngine() {
    // The first toggle in the audio tool is the engine's audio enable switch; the test only checks
    // that a click flips it, whatever its start state.
    UIButton.Toggle enabled = find(this.main.performanceAudio, UIButton.Toggle.class).get(0);
    boolean on = this.lx.engine.audio.enabled.isOn();
    this.lx.ui.click(enabled);
    assertNotEquals(on, this.lx.engine.audio.enabled.isOn());
    // The palette tool's sliders are bound, in order, to the hue, saturation and brightness of the
    // palette's first swatch colour.
    List<Object> sliders = find(this.main.performancePalette, UISlider.class).stream().map(s -> (Object) s.getParameter()).toList();
    ColorParameter color = this.lx.engine.palette.swatch.getColor(0);
    assertEquals(List.of(color.hue, color.saturation, color.brightness), sliders);
  }
}
