/*
 * Checks how the studio registry picks UI controls for engine objects and parameters: exact
 * registrations, fallback through superclasses, failing constructors, placeholders, per-parameter
 * control classes and classes from package jars. The nested classes are small fixtures: subclasses
 * of built-ins with no controls of their own, controls registered for base types, controls whose
 * constructor throws, parameter controls with missing or hidden constructors, and classes packed
 * into a jar. The static controls, control and visible helpers are also used by other tests to
 * reach a device's controls and the component editing a parameter.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.*;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.dmx.*;
import zenmedor.lx.effect.*;
import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.midi.template.*;
import zenmedor.lx.mixer.LXChannel;
import zenmedor.lx.modulator.*;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.pattern.audio.SoundObjectPattern;
import zenmedor.lx.pattern.form.*;
import zenmedor.lx.pattern.test.TestPattern;
import zenmedor.lx.pattern.texture.SparklePattern;
import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.structure.*;
import zenmedor.lx.studio.ui.device.*;
import zenmedor.lx.studio.ui.fixture.*;
import zenmedor.lx.studio.ui.midi.template.*;
import zenmedor.lx.studio.ui.modulation.*;
import zenmedor.lx.studio.ui.pattern.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;

class RegistryTest {

  @Test
  @SuppressWarnings("unchecked")
  void everyBuiltInControlsClassIsRegisteredForItsOwnEngineClass() throws Exception {
    Chromatik lx = TestStudio.build();
    for (String list : List.of("DEVICE", "MODULATOR", "FIXTURE", "MIDI_TEMPLATE")) {
      // Reads the registry's private default lists by reflection.
      Field field = LXStudio.Registry.class.getDeclaredField("DEFAULT_" + list + "_CONTROLS");
      field.setAccessible(true);
      for (Class<?> controls : (List<Class<?>>) field.get(null)) {
        // Takes the first generic interface to be the controls interface, whose type argument is
        // the engine class the controls serve.
        ParameterizedType type = (ParameterizedType) controls.getGenericInterfaces()[0];
        Class<?> engine = (Class<?>) type.getActualTypeArguments()[0];
        // The controls class is named UI followed by the engine's simple name.
        assertEquals(controls.getSimpleName(), "UI" + engine.getSimpleName());
        // An engine instance made through lx.instantiateComponent gets exactly that controls
        // class.
        assertSame(controls, controls(lx, lx.instantiateComponent(engine)).getClass());
      }
    }
  }

  /**
   * Dispatches by engine kind; cases are tried in order, and anything that is not a device,
   * modulator or fixture is cast to a MIDI template, so other objects throw ClassCastException.
   */
  static Object controls(Chromatik lx, Object engine) {
    return switch (engine) {
      case LXDeviceComponent device -> lx.ui.instantiateDeviceControls(device);
      case LXModulator modulator -> lx.ui.instantiateModulatorControls(modulator);
      case LXFixture fixture -> lx.ui.instantiateFixtureControls(fixture);
      default -> lx.ui.instantiateMidiTemplateControls((LXMidiTemplate) engine);
    };
  }

  /**
   * Subclasses with no controls of their own, so any controls they get come from a registration
   * for a superclass or from a default.
   */
  public static class P extends TestPattern {}
  public static class M extends Damper {}
  public static class F extends StripFixture {}
  public static class T extends AkaiMidiMix {}

  /**
   * Controls registered for the base pattern, modulator and fixture types, which are superclasses
   * of P, M and F.
   */
  public static class Any implements UIDeviceControls<LXPattern>, UIModulatorControls<LXModulator>, UIFixtureControls<LXFixture> {}

  /**
   * Controls registered for exactly P, M, F and T whose construction always throws.
   */
  public static class Broken implements UIDeviceControls<P>, UIModulatorControls<M>, UIFixtureControls<F>, UIMidiTemplateControls<T> {
    public Broken() { throw new IllegalStateException("broken controls"); }
  }

  /**
   * A pattern that serves as its own controls.
   */
  public static class Self extends LXPattern implements UIDeviceControls<Self> {}

  /**
   * A pattern standing in for a class that could not be loaded; its label shows the reported class
   * name.
   */
  public static class Gone extends LXPattern implements LXComponent.Placeholder {
    public String getPlaceholderClassName() { return "com.example.Gone"; }
  }

  @Test
  void controlsFallBackFromTheExactClassToTheLastRegisteredSuperclass() {
    Chromatik lx = TestStudio.build();
    LXStudio.Registry registry = (LXStudio.Registry) lx.registry;
    List<Object> engines = List.of(new P(), new M(), new F(), new T());
    // At first each subclass gets its nearest superclass's built-in controls; the MIDI template
    // subclass gets the Missing controls.
    assertEquals(List.of(UITestPattern.class, UIDamper.class, UIStripFixture.class, UIMidiTemplateControls.Missing.class), classes(lx, engines));
    registry.addUIDeviceControls(Any.class).addUIModulatorControls(Any.class).addUIFixtureControls(Any.class);
    // Once Any is registered for the base types it wins over the nearer superclass controls for P,
    // M and F, while TestPattern itself keeps its exactly registered UITestPattern.
    assertEquals(List.of(Any.class, Any.class, Any.class, UIMidiTemplateControls.Missing.class), classes(lx, engines));
    assertSame(UITestPattern.class, lx.ui.instantiateDeviceControls(new TestPattern()).getClass());
    registry.addUIDeviceControls(Broken.class).addUIModulatorControls(Broken.class).addUIFixtureControls(Broken.class)
      .addUIMidiTemplateControls(Broken.class);
    // With Broken registered for the exact classes its constructor throws, and each kind falls
    // back to its Default or Missing controls, not to Any.
    assertEquals(List.of(UIDeviceControls.Default.class, UIModulatorControls.Missing.class, UIFixtureControls.Default.class,
      UIMidiTemplateControls.Missing.class), classes(lx, engines));

    Self self = new Self();
    // A pattern that implements its own controls interface is returned as its own controls.
    assertSame(self, lx.ui.instantiateDeviceControls(self));
    assertInstanceOf(UIModulatorControls.Placeholder.class, lx.ui.instantiateModulatorControls(new LXModulator.Placeholder(lx, "x.Y")));
    ((LXChannel) lx.engine.mixer.getFocusedChannel()).addPattern(new Gone());
    // A placeholder pattern's device shows a label naming the missing class.
    assertTrue(DeviceTest.find(TestStudio.main(lx).bottomTray.deviceBin, UILabel.class).stream()
      .anyMatch(l -> l.getLabel().equals("Missing class: com.example.Gone")));
  }

  static List<Class<?>> classes(Chromatik lx, List<Object> engines) {
    return engines.stream().<Class<?>>map(e -> controls(lx, e).getClass()).toList();
  }

  /**
   * Parameter control for CompoundParameter with both constructor arguments.
   */
  public static class Knob extends UI2dComponent implements UIDeviceControls.ParameterControl<CompoundParameter> {
    public Knob(UI ui, CompoundParameter p) { super(0, 0, 28, 38); }
  }

  /**
   * Has the right constructor but is not a UI2dComponent.
   */
  public static class NotAComponent implements UIDeviceControls.ParameterControl<BooleanParameter> {
    public NotAComponent(UI ui, BooleanParameter p) {}
  }

  /**
   * A UI2dComponent whose constructor is not public.
   */
  public static class Hidden extends UI2dComponent implements UIDeviceControls.ParameterControl<BooleanParameter> {
    Hidden(UI ui, BooleanParameter p) { super(0, 0, 1, 1); }
  }

  /**
   * Has only the constructor without a child parameter.
   */
  public static class HalfSwatch extends UI2dComponent implements UIDeviceControls.ParameterControl<ColorParameter> {
    public HalfSwatch(UI ui, ColorParameter p) { super(0, 0, 1, 1); }
  }

  /**
   * Adds the constructor that also takes a child parameter.
   */
  public static class Swatch extends HalfSwatch implements UIDeviceControls.ParameterControl<ColorParameter> {
    public Swatch(UI ui, ColorParameter p) { super(ui, p); }
    public Swatch(UI ui, ColorParameter p, LXParameter child) { super(ui, p); }
  }

  @Test
  void parameterControlsNeedTheirConstructorsAndMatchTheExactClass() {
    Chromatik lx = TestStudio.build();
    LXStudio.Registry registry = (LXStudio.Registry) lx.registry;
    registry.addUIParameterControl(Knob.class).addUIParameterControl(NotAComponent.class).addUIParameterControl(Hidden.class)
      .addUIParameterControl(HalfSwatch.class);
    ColorParameter color = new ColorParameter("Color");
    // None of the boolean, colour or null parameters has a usable control: NotAComponent and
    // Hidden fail their checks, and HalfSwatch alone serves no colour.
    assertFalse(lx.ui.hasParameterControl(new BooleanParameter("B")) || lx.ui.hasParameterControl(color) || lx.ui.hasParameterControl(null));
    // An anonymous subclass of CompoundParameter has no control, because registrations match the
    // parameter's exact class.
    assertFalse(lx.ui.hasParameterControl(new CompoundParameter("C", 0) {}));
    assertNull(lx.ui.instantiateParameterControl(color));
    registry.addUIParameterControl(Swatch.class);
    // With Swatch registered, asking for the colour with its hue child yields a Swatch.
    assertInstanceOf(Swatch.class, lx.ui.instantiateParameterControl(color, color.hue));

    // The generic device controls: one per remote control in columns of three, a registered control where there is one
    BlurEffect blur = new BlurEffect();
    CompoundParameter a = new CompoundParameter("A", 0), c = new CompoundParameter("C", 0), d = new CompoundParameter("D", 0);
    BooleanParameter b = new BooleanParameter("B");
    // Six slots with a null at index 2 and a BoundedParameter last.
    blur.setCustomRemoteControls(new LXListenableNormalizedParameter[] { a, b, null, c, d, new BoundedParameter("E", 0) });
    lx.engine.mixer.getFocusedChannel().addEffect(blur);
    UIDevice device = DeviceTest.devices(lx).get(0);
    List<List<Object>> columns = new ArrayList<>();
    for (UI2dComponent column : device.getContentTarget().getChildren()) {
      // Each column maps to a list: the registered Knob becomes "knob", a UIKnob or a UIButton
      // becomes its parameter.
      columns.add(((UI2dContainer) column).getChildren().stream().map(control -> control instanceof Knob ? "knob"
        : control instanceof UIKnob knob ? knob.getParameter() : ((UIButton) control).getParameter()).toList());
    }
    // The null slot is skipped, so five controls fill a column of three and one of two; compound
    // parameters get the registered Knob, b a button, and the bounded parameter a plain UIKnob.
    assertEquals(List.of(List.of("knob", b, "knob"), List.of("knob", blur.getCustomRemoteControls()[5])), columns);
  }

  public static class PackPattern extends LXPattern {}
  public static class PackModulator extends LXModulator {}
  public static class PackControls implements UIDeviceControls<PackPattern>, UIModulatorControls<PackModulator> {}

  // Plugins run only licensed (Chromatik.canRunPlugins), so their isolation in LXStudio is not reachable here
  @Test
  void packageClassesAreRegisteredAndUnloaded() throws IOException {
    // Builds a package jar from the compiled class files of the three Pack classes, builds a
    // studio that registers them, then unloads the package and checks the registrations go away.
    Path jar = TestStudio.HOME.resolve("Chromatik/Packages/pack.jar");
    Files.createDirectories(jar.getParent());
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
      for (Class<?> c : List.of(PackPattern.class, PackModulator.class, PackControls.class)) {
        // Class file paths inside a jar use slashes in place of the package dots.
        String name = c.getName().replace('.', '/') + ".class";
        out.putNextEntry(new JarEntry(name));
        // Copies each class's bytes from the test class path into its jar entry.
        try (InputStream in = c.getClassLoader().getResourceAsStream(name)) {
          in.transferTo(out);
        }
      }
    }
    Chromatik lx;
    // The jar only needs to exist while the studio is built, so it is deleted in finally even if
    // the build throws.
    try {
      lx = TestStudio.build();
    } finally {
      Files.delete(jar);
    }
    assertTrue(lx.registry.patterns.contains(PackPattern.class) && lx.registry.modulators.contains(PackModulator.class));
    assertInstanceOf(PackControls.class, lx.ui.instantiateDeviceControls(new PackPattern()));
    assertInstanceOf(PackControls.class, lx.ui.instantiateModulatorControls(new PackModulator()));
    // The built-ins initialize() adds are there too
    assertTrue(lx.registry.patterns.containsAll(List.of(OrboxPattern.class, ChevronPattern.class))
      && lx.registry.effects.contains(ImageMaskEffect.class) && lx.registry.modulators.contains(FocusedPatternControls.class));

    // The jar is the only package loaded, so it is at index 0.
    lx.registry.classLoader.unloadPackage(lx.registry.classLoader.packages.get(0));
    assertFalse(lx.registry.patterns.contains(PackPattern.class));
    assertInstanceOf(UIDeviceControls.Default.class, lx.ui.instantiateDeviceControls(new PackPattern()));
    assertInstanceOf(UIModulatorControls.Missing.class, lx.ui.instantiateModulatorControls(new PackModulator()));
    // Once the package is unloaded, removing its controls class throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> ((LXStudio.Registry) lx.registry).removeUIDeviceControls(PackControls.class));
  }

  // The control of the panel editing the parameter
  static UI2dComponent control(UI2dComponent root, Object parameter) {
    // Matches the parameter itself, an indicator whose trigger target is the parameter, or any
    // component whose public getParameter returns it; components without that method are skipped.
    return DeviceTest.find(root, UI2dComponent.class).stream().filter(c -> {
      try {
        return (c == parameter) || (c instanceof UIIndicator i ? i.getTriggerTarget() : c.getClass().getMethod("getParameter").invoke(c)) == parameter;
      } catch (ReflectiveOperationException x) {
        return false;
      }
    }).findFirst().orElseThrow();
  }

  static List<Boolean> visible(UI2dComponent root, Object... parameters) {
    // Visibility of each parameter's control in order; control throws if a parameter has no
    // control.
    return Arrays.stream(parameters).map(p -> control(root, p).isVisible()).toList();
  }

  /**
   * Adds several built-in patterns, effects and modulators, then checks that their controls
   * classes build the expected panels and show or hide controls as their parameters change.
   */
  @Test
  void controlsClassesBuildTheirPanelsAndTheirVisibilityRulesHold() {
    Chromatik lx = TestStudio.build();
    LXChannel channel = (LXChannel) lx.engine.mixer.getFocusedChannel();
    // This sound object exists before the devices; a second one is added after them below.
    SoundObject first = lx.engine.modulation.addModulator(new SoundObject());
    TestPattern test = channel.addPattern(new TestPattern());
    SparklePattern sparkle = channel.addPattern(new SparklePattern());
    SoundObjectPattern sound = channel.addPattern(new SoundObjectPattern(lx));
    SparkleEffect sparkleEffect = channel.addEffect(new SparkleEffect());
    SoundObjectEffect soundEffect = channel.addEffect(new SoundObjectEffect(lx));
    Damper damper = test.modulation.addModulator(new Damper());
    DmxModulator dmx = test.modulation.addModulator(new DmxModulator());
    DmxColorModulator dmxColor = test.modulation.addModulator(new DmxColorModulator());
    UI2dContainer bin = TestStudio.main(lx).bottomTray.deviceBin;

    // The tag text box is the only text box beside the rate box
    UITextBox tag = DeviceTest.find(control(bin, test.rate).getParent(), UITextBox.class).get(0);
    // Controls that depend on the test pattern's mode, in the order checked below.
    Object[] modeControls = { test.rate, test.fixedIndex, tag, test.tagAll, test.tagIndex };
    // The default mode shows only the rate; FIXED shows only the fixed index; TAG shows the tag
    // box and both tag controls.
    assertEquals(List.of(true, false, false, false, false), visible(bin, modeControls));
    test.mode.setValue(TestPattern.Mode.FIXED);
    assertEquals(List.of(false, true, false, false, false), visible(bin, modeControls));
    test.mode.setValue(TestPattern.Mode.TAG);
    assertEquals(List.of(false, false, true, true, true), visible(bin, modeControls));

    // The sparkle effect shares the pattern's timing and sparkle columns
    for (SparklePattern.Engine engine : List.of(sparkle.engine, sparkleEffect.engine)) {
      // Three parents up from the speed control is the device; the two lookups throw if that
      // device lacks duration or max-level controls.
      UI2dComponent device = control(bin, engine.speed).getParent().getParent().getParent();
      control(device, engine.duration);
      control(device, engine.maxLevel);
    }

    // The sound object menus offer none and each global sound object, whether it came before or after
    // the device; the chosen one feeds the device's displays, and none is chosen once it is gone
    SoundObject second = lx.engine.modulation.addModulator(new SoundObject());
    for (SoundObjectPattern.Engine engine : List.of(sound.engine, soundEffect.engine)) {
      // Range 3 is the none entry plus the two global sound objects.
      assertEquals(3, engine.selector.getRange());
      UI2dComponent menu = control(bin, engine.selector), device = menu.getParent().getParent().getParent();
      // Two clicks on the menu end with the second sound object selected, and the device's meter
      // is then bound to it.
      lx.ui.click(menu).click(menu);
      assertSame(second, engine.selector.getObject());
      assertSame(second, DeviceTest.find(device, UIMeter.class).get(0).getParameter());
    }
    lx.engine.modulation.removeModulator(second);
    // Removing the second object shrinks both ranges to 2, and the pattern's selection drops to
    // none.
    assertEquals(List.of(2, 2), List.of(sound.engine.selector.getRange(), soundEffect.engine.selector.getRange()));
    assertNull(sound.engine.selector.getObject());

    // tempoSync swaps which of the period and tempo division controls is visible.
    assertEquals(List.of(true, false), visible(bin, damper.periodMs, damper.tempoDivision));
    damper.tempoSync.setValue(true);
    assertEquals(List.of(false, true), visible(bin, damper.periodMs, damper.tempoDivision));
    // Rows whose label ends in " at"; the first is taken as engage and the second as release, both
    // hidden until timing is on.
    List<UI2dComponent> rows = DeviceTest.find(bin, UILabel.class).stream()
      .filter(l -> l.getLabel().endsWith(" at")).map(l -> (UI2dComponent) l.getParent()).toList();
    UI2dComponent engage = rows.get(0), release = rows.get(1);
    assertFalse(engage.isVisible() || release.isVisible());
    damper.timing.setValue(true);
    assertTrue(engage.isVisible() && release.isVisible());

    List<UI2dComponent> dmxChildren = control(bin, dmx.mode).getParent().getChildren();
    // The second-to-last child in the DMX mode's row is shown in the default mode and hidden in
    // RANGE mode, where min, max and range controls appear.
    UI2dComponent line = dmxChildren.get(dmxChildren.size() - 2);
    assertEquals(List.of(false, false, false), visible(bin, dmx.min, dmx.max, dmx.rangeActive));
    assertTrue(line.isVisible());
    dmx.mode.setValue(DmxModulator.Mode.RANGE);
    assertEquals(List.of(true, true, true), visible(bin, dmx.min, dmx.max, dmx.rangeActive));
    assertFalse(line.isVisible());

    List<UI2dComponent> colorChildren = control(bin, dmxColor.byteOrder).getParent().getChildren();
    dmxColor.color.setColor(0xff336699);
    // The last child of the byte-order row shows the colour as its background.
    assertEquals(dmxColor.color.getColor(), colorChildren.get(colorChildren.size() - 1).getBackgroundColor().argb());
  }
}
