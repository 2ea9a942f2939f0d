/*
 * Checks that the device bin and the modulator panels build their controls from the focused
 * channel's devices and keep them in step with commands and undo. find collects every component of
 * a type depth-first, button returns the first button with a given label, and devices returns the
 * bin's top-level devices. deviceWith adds a test pattern by command and attaches the given
 * modulators directly. Everything implements each optional modulator interface, so its title bar
 * shows every optional control.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.BlurEffect;
import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.midi.LXMidiListener;
import zenmedor.lx.mixer.*;
import zenmedor.lx.modulation.*;
import zenmedor.lx.modulator.*;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.*;
import zenmedor.lx.pattern.test.TestPattern;
import zenmedor.lx.pattern.texture.SparklePattern;
import zenmedor.lx.studio.ui.device.*;
import zenmedor.lx.studio.ui.modulation.*;

import java.util.*;

class DeviceTest {

  static <T> List<T> find(UI2dComponent root, Class<T> type) {
    List<T> found = new ArrayList<>();
    if (type.isInstance(root)) {
      found.add(type.cast(root));
    }
    if (root instanceof UI2dContainer c) {
      c.getChildren().forEach(child -> found.addAll(find(child, type)));
    }
    return found;
  }

  static UIButton button(UI2dComponent root, String label) {
    return find(root, UIButton.class).stream().filter(b -> label.equals(b.getLabel())).findFirst().orElseThrow();
  }

  static List<UIDevice> devices(Chromatik lx) {
    // Devices nested inside another device, such as a rack's patterns, are excluded.
    return find(TestStudio.main(lx).bottomTray.deviceBin, UIDevice.class).stream().filter(d -> !(d.getParent() instanceof UIDevice)).toList();
  }

  @Test
  void commandCOnAPatternAndCommandVOnARackAddsTheCopyByCommandAndIgnoresAnEffect() {
    Chromatik lx = TestStudio.build();
    LXChannel channel = (LXChannel) lx.engine.mixer.getFocusedChannel();
    PatternRack rack = channel.addPattern(new PatternRack());
    channel.addPattern(new TestPattern()).rate.setValue(500);
    channel.addEffect(new BlurEffect());
    List<UIDevice> devices = devices(lx);
    // Copies the pattern and then the effect onto the rack, but only the pattern ends up inside
    // it, keeping its rate of 500.
    for (UIDevice copied : List.of(devices.get(1), devices.get(2))) {
      lx.ui.click(copied);
      lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, KeyEvent.VK_C, 'c', KeyEvent.COMMAND));
      lx.ui.click(devices.get(0));
      lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, KeyEvent.VK_V, 'v', KeyEvent.COMMAND));
    }
    assertEquals(1, rack.patternEngine.patterns.size());
    assertEquals(500, ((TestPattern) rack.patternEngine.patterns.get(0)).rate.getValue());
    // One undo removes the pasted pattern, so the paste was a single command.
    lx.command.undo();
    assertEquals(List.of(), rack.patternEngine.patterns);
  }

  @Test
  void deviceBinShowsTheFocusedChannelsDevicesBuiltByTheirControls() {
    Chromatik lx = TestStudio.build();
    LXChannel channel = (LXChannel) lx.engine.mixer.getFocusedChannel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, PatternRack.class, null));
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, TestPattern.class, null));
    lx.command.perform(new LXCommand.Channel.AddEffect(channel, BlurEffect.class, null));

    List<UIDevice> devices = devices(lx);
    // Bin order matches the channel's device order, pattern rack first.
    assertEquals(channel.getDevices(), devices.stream().map(d -> d.component).toList());
    assertInstanceOf(UIPatternRackDevice.class, devices.get(0));
    TestPattern test = (TestPattern) channel.patternEngine.patterns.get(1);
    assertTrue(find(devices.get(1), UIDropMenu.class).stream().anyMatch(m -> m.getParameter() == test.mode));

    lx.command.undo();
    // Undoing the effect leaves two devices.
    assertEquals(2, devices(lx).size());
    lx.command.perform(new LXCommand.Mixer.AddChannel());
    // After a channel is added the bin is empty, and refocusing the first channel rebuilds its
    // devices.
    assertEquals(List.of(), devices(lx));
    lx.engine.mixer.setFocusedChannel(channel);
    assertEquals(channel.getDevices(), devices(lx).stream().map(d -> d.component).toList());
  }

  @Test
  void patternRackDeviceShowsItsEngineAndAddsPatternsByCommand() {
    Chromatik lx = TestStudio.build();
    LXChannel channel = (LXChannel) lx.engine.mixer.getFocusedChannel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, PatternRack.class, null));
    PatternRack rack = (PatternRack) channel.patternEngine.patterns.get(0);
    UIPatternRackDevice device = (UIPatternRackDevice) devices(lx).get(0);
    // All four corners are rounded while the rack is empty; after a pattern is added the rounding
    // becomes 4, 0, 0, 4.
    assertArrayEquals(new float[] { 4, 4, 4, 4 }, device.getBorderRounding());

    UIButton composite = find(device, UIButton.class).stream().filter(b -> b.getParameter() == rack.patternEngine.compositeMode).findFirst().orElseThrow();
    // The composite button's icon follows the mode, switching from the playlist icon to the blend
    // icon after the click.
    assertSame(lx.ui.theme.iconPlaylist, composite.getIcon());
    lx.ui.click(composite);
    assertEquals(LXPatternEngine.CompositeMode.BLEND, rack.patternEngine.compositeMode.getEnum());
    assertSame(lx.ui.theme.iconBlend, composite.getIcon());

    // The content picker lists the registered patterns and adds the chosen one by command
    lx.ui.click(button(device, "+ Add"));
    assertSame(lx.ui.contentPicker, lx.ui.getContextOverlay());
    lx.ui.click(button(lx.ui.contentPicker, "Sparkle"));
    assertInstanceOf(SparklePattern.class, rack.patternEngine.patterns.get(0));
    assertInstanceOf(LXCommand.Channel.AddPattern.class, lx.command.getUndoCommand());
    assertTrue(find(device, UILabel.class).stream().anyMatch(l -> "Sparkle".equals(l.getLabel())));
    assertArrayEquals(new float[] { 4, 0, 0, 4 }, device.getBorderRounding());
    assertNull(lx.ui.getContextOverlay());

    UIPatternEngineControls engine = find(device, UIPatternEngineControls.class).get(0);
    lx.ui.click(button(engine, "Enabled"));
    assertTrue(rack.patternEngine.transitionEnabled.isOn());

    // For a bus without patterns the picker lists the registered effects
    lx.ui.contentPicker.show(lx.engine.mixer.masterBus, device);
    lx.ui.click(button(lx.ui.contentPicker, "ImageMask"));
    assertInstanceOf(ImageMaskEffect.class, lx.engine.mixer.masterBus.effects.get(0));
    assertInstanceOf(LXCommand.Channel.AddEffect.class, lx.command.getUndoCommand());
  }

  // A modulator of every kind the title bar knows
  public static class Everything extends LXPeriodicModulator implements LXModulator.ResetButton, LXModulator.TriggerButton,
    LXTriggerSource, LXTriggerTarget, LXMidiListener {
    /**
     * These are the trigger source and target the title bar maps.
     */
    public final BooleanParameter out = new BooleanParameter("Out"), in = new BooleanParameter("In");
    public BooleanParameter getTriggerSource() { return this.out; }
    public BooleanParameter getTriggerTarget() { return this.in; }
  }

  static UIDeviceModulator modulator(UIDevice device, LXModulator modulator) {
    return find(device, UIDeviceModulator.class).stream().filter(m -> m.getModulator() == modulator).findFirst().orElseThrow();
  }

  static UIDevice deviceWith(Chromatik lx, LXModulator... modulators) {
    LXChannel channel = (LXChannel) lx.engine.mixer.getFocusedChannel();
    lx.command.perform(new LXCommand.Channel.AddPattern(channel, TestPattern.class, null));
    for (LXModulator m : modulators) {
      // The modulators are added straight to the pattern's engine, not by command.
      channel.patternEngine.patterns.get(0).modulation.addModulator(m);
    }
    return devices(lx).get(0);
  }

  @Test
  void modulatorPickersAddModulatorsToTheDeviceAndTheGlobalEngine() {
    Chromatik lx = TestStudio.build();
    UIDevice device = deviceWith(lx);
    LXPattern pattern = (LXPattern) device.component;
    lx.ui.click(button(device, "+"));
    assertSame(lx.ui.deviceModulatorPicker, lx.ui.getContextOverlay());
    // The picker has one button per registered modulator.
    assertEquals(lx.registry.modulators.size(), find(lx.ui.deviceModulatorPicker, UIButton.class).size());
    lx.ui.click(button(lx.ui.deviceModulatorPicker, "Damper"));
    Damper damper = (Damper) pattern.modulation.modulators.get(0);
    UIDeviceModulator uiDamper = modulator(device, damper);
    assertTrue(find(uiDamper, UIButton.class).stream().anyMatch(b -> b.getParameter() == damper.tempoSync));
    // Undo removes the added damper together with its panel.
    lx.command.undo();
    assertEquals(List.of(), find(device, UIDeviceModulator.class));

    UI2dContainer right = TestStudio.main(lx).rightPane;
    lx.ui.click(button(right, "+ Add Modulator"));
    lx.ui.click(button((UI2dComponent) lx.ui.getContextOverlay(), "MacroSwitches"));
    MacroSwitches global = (MacroSwitches) lx.engine.modulation.modulators.get(0);
    // A global modulation of the pattern's rate shows in the right pane, labelled with the target
    // ending in "Rate".
    lx.engine.modulation.addModulation(new LXCompoundModulation(global, ((TestPattern) pattern).rate));
    UIDeviceModulator uiGlobal = find(right, UIDeviceModulator.class).get(0);
    assertSame(global, uiGlobal.getModulator());
    assertTrue(find(uiGlobal, UILabel.class).get(0).getLabel().endsWith("Rate"));
  }

  @Test
  void titleBarFollowsTheModulatorTypeAndMapsItsSources() {
    Chromatik lx = TestStudio.build();
    Everything every = new Everything();
    BandFilter plain = new BandFilter();
    MacroSwitches macro = new MacroSwitches();
    UIDevice device = deviceWith(lx, every, plain, macro);
    Map<LXModulator, List<Object>> expected = Map.of(
      every, List.of(every.running, every.reset, every.trigger, every.looping, every.modulationColor),
      plain, List.of(plain.running, plain.modulationColor),
      macro, List.of(macro.running, macro.exclusive, macro.size, macro.modulationColor));
    // For each modulator, the title bar buttons are listed in order and the colour box counts as
    // its modulation colour. Only the modulator with every interface gets a MIDI filter and a
    // second mapping button.
    expected.forEach((m, parameters) -> {
      UIDeviceModulator ui = modulator(device, m);
      List<Object> shown = new ArrayList<>();
      for (UI2dComponent c : ui.getChildren()) {
        if (c instanceof UIButton b && b.getParameter() != null) {
          shown.add(b.getParameter());
        } else if (c instanceof UIDiscreteColorBox) {
          shown.add(m.modulationColor);
        }
      }
      assertEquals(parameters, shown, m.getLabel());
      assertEquals(m == every, find(ui, UIMidiFilter.class).size() == 1);
      assertEquals(m == every ? 2 : 1, find(ui, UIMappingButton.class).size());
    });
    // The generic controls: one per parameter not in the title bar
    List<Object> controls = new ArrayList<>();
    modulator(device, every).getContentTarget().getChildren().forEach(c ->
      controls.add((c instanceof UIKnob k) ? k.getParameter() : ((UIButton) c).getParameter()));
    // The content area holds one control per parameter not already in the title bar.
    assertEquals(List.of(every.periodMs, every.out, every.in), controls);
    assertSame(every.in, modulator(device, every).getTriggerTarget());
    assertNull(modulator(device, plain).getTriggerTarget());

    UIDeviceModulator ui = modulator(device, every);
    lx.ui.click(button(ui, "MAP"));
    // MAP starts modulation-source mapping. The trigger button starts trigger-source mapping, and
    // clicking it again turns mapping off.
    assertEquals(LXMappingEngine.Mode.MODULATION_SOURCE, lx.engine.mapping.getMode());
    assertSame(every, lx.engine.mapping.getSource());
    lx.ui.click(find(ui, UIMappingButton.Trigger.class).get(0));
    assertEquals(LXMappingEngine.Mode.TRIGGER_SOURCE, lx.engine.mapping.getMode());
    assertSame(every.out, lx.engine.mapping.getSource());
    lx.ui.click(find(ui, UIMappingButton.Trigger.class).get(0));
    assertEquals(LXMappingEngine.Mode.OFF, lx.engine.mapping.getMode());
  }

  static void key(Chromatik lx, int keyCode) {
    // Sends the key with no character and no modifiers.
    lx.ui.dispatchKeyEvent(new KeyEvent(KeyEvent.Type.PRESS, keyCode, (char) 0, 0));
  }

  @Test
  void modulationsStripShowsOneModulationAndMovesBetweenThem() {
    Chromatik lx = TestStudio.build();
    Everything every = new Everything();
    UIDevice device = deviceWith(lx, every);
    TestPattern test = (TestPattern) device.component;
    LXModulationEngine engine = test.modulation;
    LXCompoundModulation rate = new LXCompoundModulation(every, test.rate), cpu = new LXCompoundModulation(every, test.cpuTest);
    LXTriggerModulation tagAll = new LXTriggerModulation(every.out, test.tagAll), recall = new LXTriggerModulation(every.out, test.recall);
    engine.addModulation(rate);
    engine.addModulation(cpu);
    engine.addTrigger(tagAll);
    engine.addTrigger(recall);

    UIDeviceModulator ui = modulator(device, every);
    List<UI2dComponent> strip = find(ui, UILabel.Box.class).get(0).getParent().getChildren();
    UILabel label = (UILabel) strip.get(0);
    UIButton polarity = (UIButton) strip.get(1);
    UIDoubleBox range = (UIDoubleBox) strip.get(2);
    UIDropMenu mode = (UIDropMenu) strip.get(4);
    // The last one added is shown: a trigger into a trigger parameter shows the fixed label
    assertEquals("Out → Recall", label.getLabel());
    assertTrue(strip.get(3).isVisible());
    assertFalse(mode.isVisible() || polarity.isVisible() || range.isVisible());

    lx.ui.click(label);
    UIContextMenu menu = (UIContextMenu) lx.ui.getContextOverlay();
    // The menu lists the modulations first, then the triggers.
    assertEquals(List.of("Rate", "CPU Test", "Out → All", "Out → Recall"), menu.getActions().stream().map(a -> a.getLabel()).toList());
    menu.select(0);
    assertEquals("Rate", label.getLabel());
    assertSame(rate.polarity, polarity.getParameter());
    assertSame(rate.range, range.getParameter());
    assertTrue(polarity.isVisible() && range.isVisible() && range.isEnabled() && !strip.get(3).isVisible());

    // Up wraps from the first to the last, Down from the last to the first
    int[][] moves = { { KeyEvent.VK_UP, 3 }, { KeyEvent.VK_DOWN, 0 }, { KeyEvent.VK_DOWN, 1 } };
    List<String> labels = List.of("Rate", "CPU Test", "Out → All", "Out → Recall");
    // Up from index 0 wraps to 3, Down from 3 wraps to 0, and the next Down reaches 1.
    for (int[] move : moves) {
      key(lx, move[0]);
      assertEquals(labels.get(move[1]), label.getLabel());
    }
    key(lx, KeyEvent.VK_DOWN);
    // The trigger into the "All" parameter has a mode, so the drop menu replaces the range.
    assertSame(tagAll.getModeParameter(), mode.getParameter());
    assertTrue(mode.isVisible() && mode.isEnabled() && !strip.get(3).isVisible() && !range.isVisible());

    // Delete removes the selected one by command; removing keeps the index on the same or previous one
    key(lx, KeyEvent.VK_DELETE);
    assertEquals(List.of(recall), engine.triggers);
    assertEquals("CPU Test", label.getLabel());
    engine.removeTrigger(recall);
    assertEquals("CPU Test", label.getLabel());
    engine.removeModulation(rate);
    assertEquals("CPU Test", label.getLabel());
    key(lx, KeyEvent.VK_DELETE);
    assertEquals(List.of(), engine.modulations);
    // Once the list is empty every strip control hides and the range is unbound.
    assertFalse(label.isVisible() || polarity.isVisible() || range.isVisible());
    assertNull(range.getParameter());
    lx.command.undo();
    assertEquals("CPU Test", label.getLabel());
    // With a single entry, Up stays on it.
    key(lx, KeyEvent.VK_UP);
    assertEquals("CPU Test", label.getLabel());
  }

  @Test
  void unknownModulationIsAnErrorAndACrashShowsTheModulatorError() {
    Chromatik lx = TestStudio.build();
    LXModulator broken = new LXModulator() {
      @Override
      protected double computeValue(double deltaMs) { throw new IllegalStateException("boom"); }
    };
    UIDevice device = deviceWith(lx, broken);
    TestPattern test = (TestPattern) device.component;
    UIDeviceModulator ui = modulator(device, broken);
    LXParameterModulation unknown = new LXParameterModulation(broken, test.rate) {};
    // A modulation of an unrecognised type is rejected.
    assertThrows(IllegalStateException.class, () -> ui.addModulation(unknown));
    LXCommand before = lx.command.getUndoCommand();
    lx.ui.click(find(ui, UILabel.Box.class).get(0).getParent().getChildren().get(0));
    key(lx, KeyEvent.VK_DELETE);
    // With no modulations to select, Delete performs no command.
    assertSame(before, lx.command.getUndoCommand());

    // Running a frame calls the broken modulator, whose exception text appears in a visible error
    // label.
    lx.window.frame(16);
    assertTrue(find(ui, UILabel.class).stream().anyMatch(l -> l.isVisible() && l.getLabel().equals("Modulator error: boom")));
  }
}
