/*
 * Builds the desktop studio application on top of GLX. It registers the built-in patterns, effects
 * and modulators, creates the studio UI, and runs the plugin UI hooks. Its nested Registry maps
 * each engine class (device, modulator, fixture, MIDI template, parameter) to the UI controls
 * class that edits it, reading the mapping by reflection from the controls class's generic
 * interface. The inner UI class builds two preview windows and a MainContext of panes, performance
 * containers, bottom tray, toolbar and status bar, and keeps their geometry in step with
 * performance mode, tray views and window size. UI also routes key presses through a shortcut
 * table, pane navigation and an optional computer MIDI keyboard, and saves or restores pane and
 * preview state as JSON. Order matters: plugin initializeUI runs inside the UI constructor before
 * any widget exists, and onUIReady runs only after the enclosing constructor has the UI.
 */
package zenmedor.lx.studio;

import com.google.gson.JsonObject;

import zenmedor.glx.GLX;
import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.Event;
import zenmedor.glx.event.GamepadEvent;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContext;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.UIEventHandler;
import zenmedor.glx.ui.UIObject;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.LX;
import zenmedor.lx.LXClassLoader;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.LXPlugin;
import zenmedor.lx.LXRegistry;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.midi.LXMidiSource;
import zenmedor.lx.midi.MidiNoteOff;
import zenmedor.lx.midi.MidiNoteOn;
import zenmedor.lx.midi.template.LXMidiTemplate;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.modulator.FocusedPatternControls;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.AggregateParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.pattern.form.ChevronPattern;
import zenmedor.lx.pattern.form.OrboxPattern;
import zenmedor.lx.pattern.image.ImagePattern;
import zenmedor.lx.pattern.image.SlideshowPattern;
import zenmedor.lx.pattern.texture.LifePattern;
import zenmedor.lx.script.ScriptEffect;
import zenmedor.lx.script.ScriptPattern;
import zenmedor.lx.snapshot.LXSnapshot;
import zenmedor.lx.structure.LXFixture;
import zenmedor.lx.studio.ui.UIBanner;
import zenmedor.lx.studio.ui.UIBottomTray;
import zenmedor.lx.studio.ui.UIContentPicker;
import zenmedor.lx.studio.ui.UILeftPane;
import zenmedor.lx.studio.ui.UILoading;
import zenmedor.lx.studio.ui.UIPerformanceWarning;
import zenmedor.lx.studio.ui.UIPreferences;
import zenmedor.lx.studio.ui.UIRestrictions;
import zenmedor.lx.studio.ui.UIRightPane;
import zenmedor.lx.studio.ui.UIStatusBar;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.device.UIDeviceControls.ParameterControl;
import zenmedor.lx.studio.ui.effect.UIBlurEffect;
import zenmedor.lx.studio.ui.effect.UIColorMaskEffect;
import zenmedor.lx.studio.ui.effect.UIColorizeEffect;
import zenmedor.lx.studio.ui.effect.UIDynamicsEffect;
import zenmedor.lx.studio.ui.effect.UIFreezeEffect;
import zenmedor.lx.studio.ui.effect.UIGateEffect;
import zenmedor.lx.studio.ui.effect.UIGradientMaskEffect;
import zenmedor.lx.studio.ui.effect.UIHueSaturationEffect;
import zenmedor.lx.studio.ui.effect.UIImageMaskEffect;
import zenmedor.lx.studio.ui.effect.UIInvertEffect;
import zenmedor.lx.studio.ui.effect.UILinearMaskEffect;
import zenmedor.lx.studio.ui.effect.UIScriptEffect;
import zenmedor.lx.studio.ui.effect.UISoundObjectEffect;
import zenmedor.lx.studio.ui.effect.UISparkleEffect;
import zenmedor.lx.studio.ui.effect.UIStrobeEffect;
import zenmedor.lx.studio.ui.effect.UITransparifyEffect;
import zenmedor.lx.studio.ui.fixture.UIArcFixture;
import zenmedor.lx.studio.ui.fixture.UIFixtureControls;
import zenmedor.lx.studio.ui.fixture.UIGridFixture;
import zenmedor.lx.studio.ui.fixture.UIJsonFixture;
import zenmedor.lx.studio.ui.fixture.UIPointFixture;
import zenmedor.lx.studio.ui.fixture.UISpiralFixture;
import zenmedor.lx.studio.ui.fixture.UIStripFixture;
import zenmedor.lx.studio.ui.midi.template.UIAkaiMPD218;
import zenmedor.lx.studio.ui.midi.template.UIAkaiMidiMix;
import zenmedor.lx.studio.ui.midi.template.UIDJTTMidiFigherTwister;
import zenmedor.lx.studio.ui.midi.template.UIMidiTemplateControls;
import zenmedor.lx.studio.ui.midi.template.UINovationLaunchkeyMk337;
import zenmedor.lx.studio.ui.modulation.UIBandFilter;
import zenmedor.lx.studio.ui.modulation.UIBandGate;
import zenmedor.lx.studio.ui.modulation.UIBooleanLogic;
import zenmedor.lx.studio.ui.modulation.UIComparatorModulator;
import zenmedor.lx.studio.ui.modulation.UICycleModulator;
import zenmedor.lx.studio.ui.modulation.UIDamper;
import zenmedor.lx.studio.ui.modulation.UIDmxColorModulator;
import zenmedor.lx.studio.ui.modulation.UIDmxModulator;
import zenmedor.lx.studio.ui.modulation.UIInterval;
import zenmedor.lx.studio.ui.modulation.UIMacroKnobs;
import zenmedor.lx.studio.ui.modulation.UIMacroSwitches;
import zenmedor.lx.studio.ui.modulation.UIMacroTriggers;
import zenmedor.lx.studio.ui.modulation.UIMidiNoteTrigger;
import zenmedor.lx.studio.ui.modulation.UIModulatorControls;
import zenmedor.lx.studio.ui.modulation.UIModulatorPicker;
import zenmedor.lx.studio.ui.modulation.UIMultiModeEnvelope;
import zenmedor.lx.studio.ui.modulation.UIMultiStageEnvelope;
import zenmedor.lx.studio.ui.modulation.UIMultiTrig;
import zenmedor.lx.studio.ui.modulation.UINoiseModulator;
import zenmedor.lx.studio.ui.modulation.UIOperatorModulator;
import zenmedor.lx.studio.ui.modulation.UIQuantizer;
import zenmedor.lx.studio.ui.modulation.UIRandomizer;
import zenmedor.lx.studio.ui.modulation.UIScaler;
import zenmedor.lx.studio.ui.modulation.UISmoother;
import zenmedor.lx.studio.ui.modulation.UISoundObject;
import zenmedor.lx.studio.ui.modulation.UISpring;
import zenmedor.lx.studio.ui.modulation.UIStepSequencer;
import zenmedor.lx.studio.ui.modulation.UIStepper;
import zenmedor.lx.studio.ui.modulation.UITimer;
import zenmedor.lx.studio.ui.modulation.UIVariableLFO;
import zenmedor.lx.studio.ui.pattern.UIChasePattern;
import zenmedor.lx.studio.ui.pattern.UIChevronPattern;
import zenmedor.lx.studio.ui.pattern.UIGradientPattern;
import zenmedor.lx.studio.ui.pattern.UIImagePattern;
import zenmedor.lx.studio.ui.pattern.UILifePattern;
import zenmedor.lx.studio.ui.pattern.UINoisePattern;
import zenmedor.lx.studio.ui.pattern.UIOrboxPattern;
import zenmedor.lx.studio.ui.pattern.UIPlanesPattern;
import zenmedor.lx.studio.ui.pattern.UIScriptPattern;
import zenmedor.lx.studio.ui.pattern.UISlideshowPattern;
import zenmedor.lx.studio.ui.pattern.UISolidPattern;
import zenmedor.lx.studio.ui.pattern.UISoundObjectPattern;
import zenmedor.lx.studio.ui.pattern.UISparklePattern;
import zenmedor.lx.studio.ui.pattern.UITestPattern;
import zenmedor.lx.studio.ui.performance.UIPerformanceAudio;
import zenmedor.lx.studio.ui.performance.UIPerformanceContainer;
import zenmedor.lx.studio.ui.performance.UIPerformancePalette;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;
import zenmedor.lx.studio.ui.snapshot.UISnapshotViewer;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.sound.midi.InvalidMidiDataException;

public abstract class LXStudio extends GLX {

  /**
   * The current version of the Chromatik studio engine
   */
  public static final String VERSION = "1.2.1";

  /**
   * Flags copies this name into both the window title and the zeroconf service name.
   */
  public static final String APP_NAME = "Chromatik";

  /**
   * Built once when the class loads, so it embeds the VERSION value in its closing parenthesis.
   */
  public static final String COPYRIGHT =
      "Chromatik: Designed + Developed by Alex Example. " +
      "Copyright 2025 Example Studio. " +
      "(Version " + VERSION + ")";

  /**
   * Both plugin loops in this class skip any registry plugin whose instance implements only
   * LXPlugin; only plugins implementing this extended interface receive the two UI hooks.
   */
  public static interface Plugin extends LXPlugin {

    /**
     * Called from initialize while the UI constructor is still running. The built-in patterns and
     * effects are already registered, but the previews, panes and shortcuts are not yet assigned,
     * so those final fields of ui still read as null.
     */
    public void initializeUI(LXStudio lx, UI ui);

    /**
     * Called near the end of the LXStudio constructor, once the ui field is assigned and the whole
     * widget tree exists. A throwing plugin is logged, pushed as an error and marked with its
     * exception, and later plugins still run.
     */
    public void onUIReady(LXStudio lx, UI ui);
  }

  /**
   * Startup defaults for the studio: the title and zeroconf name come from APP_NAME, and autosave
   * and quit confirmation are switched on.
   */
  public static class Flags extends GLX.Flags {
    /**
     * Package-private, so only code in this package can create Flags; the one-argument LXStudio
     * constructor relies on it for its defaults.
     */
    Flags() {
      windowTitle = APP_NAME;
      zeroconfServiceName = APP_NAME;
      autosave = true;
      confirmChangesOnQuit = true;
    }
  }

  // List of valid subclasses which are allowed to extend LXStudio.
  private static final List<String> VALID_APPS = Arrays.asList(
      "zenmedor.lx.studio.Chromatik",
      "zenmedor.lx.studio.FlightApp",
      "zenmedor.lx.studio.Magnetic",
      "zenmedor.lx.studio.RobotHeart",
      "zenmedor.lx.studio.TEApp"
  );

  /**
   * Same object that was passed to the superclass constructor; it is assigned only after super
   * returns.
   */
  public final Flags flags;

  /**
   * Typed view of the superclass ui field, cast in the constructor so callers get the studio UI
   * type without casting.
   */
  public final UI ui;

  /**
   * Convenience chain that supplies default Flags and then no preset model.
   */
  LXStudio(GLXWindow window) throws IOException {
    this(window, new Flags());
  }

  /**
   * Passes a null model through to the main constructor and on to GLX.
   */
  LXStudio(GLXWindow window, Flags flags) throws IOException {
    this(window, flags, null);
  }

  /**
   * The superclass construction runs first, followed in order by the subclass name check, the UI
   * cast and field assignment, the onUIReady plugin hooks, external registration and showError.
   */
  LXStudio(GLXWindow window, Flags flags, LXModel model) throws IOException {
    super(window, flags, model);

    // Compares the runtime class's fully qualified name with the VALID_APPS entries exactly.
    // LXStudio is abstract, so every instance is a subclass, and a subclass whose name is not
    // listed logs an error and ends the process with status 0.
    if (!VALID_APPS.contains(this.getClass().getName())) {
      LX.error("Subclassing of LXStudio is disallowed, contact licensing@studio.example for inquiries about custom applications.");
      System.exit(0);
    }

    // Relies on buildUI having produced the inner UI type; any other object in super.ui would make
    // this cast throw ClassCastException.
    this.ui = (UI) super.ui;
    this.flags = flags;

    // Notify plugins that the UI is ready
    onUIReady(this, ui);
    // Registers the UI, which implements LXSerializable, as an external object under KEY_UI.
    this.registerExternal(KEY_UI, this.ui);

    // Show any error messages previously logged during initialization
    this.ui.showError();
  }

  /**
   * Supplies the studio Registry subclass; the UI constructor depends on this when it casts
   * lx.registry to Registry.
   */
  @Override
  protected LXRegistry instantiateRegistry(LX lx) {
    return new Registry(lx);
  }

  /**
   * Reads super.flags rather than this.flags, because the flags field of this class is assigned
   * only after the superclass constructor returns and would still be null before that.
   */
  @Override
  protected UI buildUI() throws IOException {
    // Instantiate main UI object
    return new UI(this, (Flags) super.flags);
  }

  /**
   * In its single call, from the UI constructor, lx and this are the same object, so this.registry
   * and lx.registry are one registry. The built-in classes are registered before the plugin loop,
   * so every plugin's initializeUI already finds them in the registry.
   */
  private void initialize(LXStudio lx, UI ui) {
    // Register effect subclasses
    this.registry.addEffect(ImageMaskEffect.class);
    this.registry.addEffect(ScriptEffect.class);

    // Register pattern subclasses
    this.registry.addPattern(OrboxPattern.class);
    this.registry.addPattern(ChevronPattern.class);
    this.registry.addPattern(ImagePattern.class);
    this.registry.addPattern(SlideshowPattern.class);
    this.registry.addPattern(ScriptPattern.class);
    this.registry.addPattern(LifePattern.class);

    this.registry.addModulator(FocusedPatternControls.class);

    // Walks every plugin the registry knows about; failures are caught per plugin, so one
    // exception does not stop the others.
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      LXPlugin instance = plugin.getInstance();
      if (instance instanceof Plugin) {
        try {
          ((Plugin) instance).initializeUI(lx, ui);
        } catch (Exception x) {
          // A failure is reported three ways: logged through error with the exception, pushed
          // through pushError with the localized message appended, and stored on the plugin entry
          // with setException.
          error(x, "Unhandled exception in plugin initializeUI(): " + instance.getClass().getName());
          pushError(x, "Unhandled exception in initializeUI for plugin " + instance.getClass().getName() + "\n" + x.getLocalizedMessage());
          plugin.setException(x);
        }
      }
    }
  }

  /**
   * Same per-plugin isolation as initialize, but for the second hook; the constructor calls it
   * before the UI is registered as an external object and before showError.
   */
  private void onUIReady(LXStudio lx, UI ui) {
    for (LXRegistry.Plugin plugin : lx.registry.plugins) {
      LXPlugin instance = plugin.getInstance();
      if (instance instanceof Plugin) {
        try {
          ((Plugin) instance).onUIReady(lx, ui);
        } catch (Exception x) {
          error(x, "Unhandled exception in plugin onUIReady(): " + instance.getClass().getName());
          pushError(x, "Unhandled exception in onUIReady for plugin " + instance.getClass().getName() + "\n" + x.getLocalizedMessage());
          plugin.setException(x);
        }
      }
    }
  }

  /**
   * Hook method - subclasses may override to customize behavior.
   *
   * @param keyEvent Key event
   * @param keyChar Key char
   * @param keyCode Key code
   */
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
  }

  /**
   * Hook method - subclasses may override to customize behavior.
   *
   * @param keyEvent Key event
   * @param keyChar Key char
   * @param keyCode Key code
   */
  protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
  }

  /**
   * Hook method -subclasses may override to customize behavior
   *
   * @param gamepadEvent Gamepad event
   * @param button Button
   */
  protected void onGamepadButtonPressed(GamepadEvent gamepadEvent, int button) {
  }

  /**
   * Hook method -subclasss may override to customize behavior
   *
   * @param gamepadEvent Gamepad event
   * @param button Button
   */
  protected void onGamepadButtonReleased(GamepadEvent gamepadEvent, int button) {
  }

  /**
   * Hook method - subclasses may override to customize behavior.
   *
  * @param gamepadEvent Gamepad event
   * @param axis Axis
   * @param value Value
   */
  protected void onGamepadAxisChanged(GamepadEvent gamepadEvent, int axis, float value) {
  }


  /**
   * Maps engine classes to the UI controls classes that edit them, with one map per family.
   * Defaults come from the static lists, and classes loaded from packages join or leave through
   * addClass and removeClass. UI reads these maps when it instantiates controls.
   */
  public static class Registry extends LXRegistry {

    /**
     * Static and shared by all registries, but read only in the constructor, which feeds each
     * entry into this registry's own deviceControls map through addUIDeviceControls.
     */
    private static final List<Class<? extends UIDeviceControls<?>>> DEFAULT_DEVICE_CONTROLS = new ArrayList<>();
    static {
      DEFAULT_DEVICE_CONTROLS.add(UIBlurEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIColorizeEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIColorMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIDynamicsEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIFreezeEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIGateEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIGradientMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIHueSaturationEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIImageMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIInvertEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UILinearMaskEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIScriptEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UISoundObjectEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UISparkleEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UIStrobeEffect.class);
      DEFAULT_DEVICE_CONTROLS.add(UITransparifyEffect.class);

      DEFAULT_DEVICE_CONTROLS.add(UIChevronPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIGradientPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIImagePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UILifePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UINoisePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIOrboxPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIPlanesPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIScriptPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISlideshowPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISolidPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISoundObjectPattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UISparklePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UIChasePattern.class);
      DEFAULT_DEVICE_CONTROLS.add(UITestPattern.class);
    }

    /**
     * Default modulator controls, fed into modulatorControls by the constructor.
     */
    private static final List<Class<? extends UIModulatorControls<?>>> DEFAULT_MODULATOR_CONTROLS = new ArrayList<>();
    static {
      DEFAULT_MODULATOR_CONTROLS.add(UIBandFilter.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIBandGate.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIBooleanLogic.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIComparatorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UICycleModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDamper.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDmxColorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIDmxModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIInterval.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroKnobs.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroSwitches.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMacroTriggers.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMidiNoteTrigger.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiModeEnvelope.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiStageEnvelope.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIMultiTrig.class);
      DEFAULT_MODULATOR_CONTROLS.add(UINoiseModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIOperatorModulator.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIQuantizer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIRandomizer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIScaler.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISmoother.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISoundObject.class);
      DEFAULT_MODULATOR_CONTROLS.add(UISpring.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIStepper.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIStepSequencer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UITimer.class);
      DEFAULT_MODULATOR_CONTROLS.add(UIVariableLFO.class);
    }

    /**
     * Default fixture controls, fed into fixtureControls by the constructor.
     */
    private static final List<Class<? extends UIFixtureControls<?>>> DEFAULT_FIXTURE_CONTROLS = new ArrayList<>();
    static {
      DEFAULT_FIXTURE_CONTROLS.add(UIArcFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIGridFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIJsonFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIPointFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UISpiralFixture.class);
      DEFAULT_FIXTURE_CONTROLS.add(UIStripFixture.class);
    }

    /**
     * Default MIDI template controls. addClass does not route any family into this map, so it
     * holds only these and whatever addUIMidiTemplateControls is called with.
     */
    private static final List<Class<? extends UIMidiTemplateControls<?>>> DEFAULT_MIDI_TEMPLATE_CONTROLS = new ArrayList<>();
    static {
      DEFAULT_MIDI_TEMPLATE_CONTROLS.add(UIAkaiMidiMix.class);
      DEFAULT_MIDI_TEMPLATE_CONTROLS.add(UIAkaiMPD218.class);
      DEFAULT_MIDI_TEMPLATE_CONTROLS.add(UIDJTTMidiFigherTwister.class);
      DEFAULT_MIDI_TEMPLATE_CONTROLS.add(UINovationLaunchkeyMk337.class);
    }

    /**
     * Keyed by the device class taken from each controls class's UIDeviceControls type argument.
     * LinkedHashMap keeps insertion order, which decides the winner in the isInstance scan of
     * instantiateDeviceControls.
     */
    private final Map<Class<? extends LXDeviceComponent>, Class<? extends UIDeviceControls>> deviceControls =
        new LinkedHashMap<Class<? extends LXDeviceComponent>, Class<? extends UIDeviceControls>>();

    private final Map<Class<? extends LXModulator>, Class<? extends UIModulatorControls>> modulatorControls =
        new LinkedHashMap<Class<? extends LXModulator>,  Class<? extends UIModulatorControls>>();

    private final Map<Class<? extends LXFixture>, Class<? extends UIFixtureControls>> fixtureControls =
        new LinkedHashMap<Class<? extends LXFixture>, Class<? extends UIFixtureControls>>();

    private final Map<Class<? extends LXMidiTemplate>, Class<? extends UIMidiTemplateControls>> midiTemplateControls =
        new LinkedHashMap<Class<? extends LXMidiTemplate>, Class<? extends UIMidiTemplateControls>>();

    /**
     * Keyed by the exact parameter class. Lookups use parameter.getClass() with no subclass
     * fallback, so a subclass of a registered parameter type has no control unless it is
     * registered itself.
     */
    private final Map<Class<? extends LXParameter>, Class<? extends ParameterControl<?>>> parameterControls =
        new LinkedHashMap<Class<? extends LXParameter>, Class<? extends ParameterControl<?>>>();

    /**
     * After the base registry is built, the four default lists are registered in order: devices,
     * modulators, fixtures, then MIDI templates.
     */
    protected Registry(LX lx) {
      super(lx);
      for (Class<? extends UIDeviceControls<?>> deviceControls : DEFAULT_DEVICE_CONTROLS) {
        addUIDeviceControls(deviceControls);
      }
      for (Class<? extends UIModulatorControls<?>> modulatorControls : DEFAULT_MODULATOR_CONTROLS) {
        addUIModulatorControls(modulatorControls);
      }
      for (Class<? extends UIFixtureControls<?>> fixtureControls : DEFAULT_FIXTURE_CONTROLS) {
        addUIFixtureControls(fixtureControls);
      }
      for (Class<? extends UIMidiTemplateControls<?>> midiTemplateControls : DEFAULT_MIDI_TEMPLATE_CONTROLS) {
        addUIMidiTemplateControls(midiTemplateControls);
      }
    }

    /**
     * Called for each class loaded from a package. After the base registry handles the class, it
     * is checked against three controls families, and a class that implements more than one is
     * registered in each.
     */
    @Override
    protected void addClass(Class<?> clz, LXClassLoader.Package pack) {
      super.addClass(clz, pack);
      if (UIDeviceControls.class.isAssignableFrom(clz)) {
        addUIDeviceControls(clz.asSubclass(UIDeviceControls.class));
      }
      if (UIModulatorControls.class.isAssignableFrom(clz)) {
        addUIModulatorControls(clz.asSubclass(UIModulatorControls.class));
      }
      if (UIFixtureControls.class.isAssignableFrom(clz)) {
        addUIFixtureControls(clz.asSubclass(UIFixtureControls.class));
      }
    }

    /**
     * Mirror of addClass. The remove methods it calls throw IllegalStateException when the
     * controls class's target type is found but has no mapping.
     */
    @Override
    protected void removeClass(Class<?> clz) {
      super.removeClass(clz);
      if (UIDeviceControls.class.isAssignableFrom(clz)) {
        removeUIDeviceControls(clz.asSubclass(UIDeviceControls.class));
      }
      if (UIModulatorControls.class.isAssignableFrom(clz)) {
        removeUIModulatorControls(clz.asSubclass(UIModulatorControls.class));
      }
      if (UIFixtureControls.class.isAssignableFrom(clz)) {
        removeUIFixtureControls(clz.asSubclass(UIFixtureControls.class));
      }
    }

    /**
     * Looks only at interfaces declared directly on the controls class, since getGenericInterfaces
     * does not report those inherited through a superclass. For a class declared as implementing
     * UIDeviceControls of X, the class X becomes the key. Returns null after a warning when no
     * such parameterized interface is found, and callers then skip registration.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends LXDeviceComponent> findDeviceClass(Class<? extends UIDeviceControls> uiDeviceClass) {
      for (Type type : uiDeviceClass.getGenericInterfaces()) {
        if (type instanceof ParameterizedType) {
          if (((ParameterizedType) type).getRawType() == UIDeviceControls.class) {
            return (Class<? extends LXDeviceComponent>) ((ParameterizedType) type).getActualTypeArguments()[0];
          }
        }
      }
      error("WARNING: No UIDeviceControls template type found for class: " + uiDeviceClass);
      return null;
    }

    /**
     * Same direct-interface lookup as findDeviceClass, applied to UIModulatorControls.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends LXModulator> findModulatorClass(Class<? extends UIModulatorControls> uiModulatorClass) {
      for (Type type : uiModulatorClass.getGenericInterfaces()) {
        if (type instanceof ParameterizedType) {
          if (((ParameterizedType) type).getRawType() == UIModulatorControls.class) {
            return (Class<? extends LXModulator>) ((ParameterizedType) type).getActualTypeArguments()[0];
          }
        }
      }
      error("WARNING: No UIModulatorControls template type found for class: " + uiModulatorClass);
      return null;
    }

    /**
     * Same direct-interface lookup as findDeviceClass, applied to UIFixtureControls.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends LXFixture> findFixtureClass(Class<? extends UIFixtureControls> uiFixtureClass) {
      for (Type type : uiFixtureClass.getGenericInterfaces()) {
        if (type instanceof ParameterizedType) {
          if (((ParameterizedType) type).getRawType() == UIFixtureControls.class) {
            return (Class<? extends LXFixture>) ((ParameterizedType) type).getActualTypeArguments()[0];
          }
        }
      }
      error("WARNING: No UIFixtureControls template type found for class: " + uiFixtureClass);
      return null;
    }

    /**
     * Same direct-interface lookup as findDeviceClass, applied to UIMidiTemplateControls.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends LXMidiTemplate> findMidiTemplateClass(Class<? extends UIMidiTemplateControls> uiMidiTemplateClass) {
      for (Type type : uiMidiTemplateClass.getGenericInterfaces()) {
        if (type instanceof ParameterizedType) {
          if (((ParameterizedType) type).getRawType() == UIMidiTemplateControls.class) {
            return (Class<? extends LXMidiTemplate>) ((ParameterizedType) type).getActualTypeArguments()[0];
          }
        }
      }
      error("WARNING: No UIMidiTemplateControls template type found for class: " + uiMidiTemplateClass);
      return null;
    }

    /**
     * Rejects classes that do not extend UI2dComponent first, because instantiateParameterControl
     * casts each control it creates to UI2dComponent. It then reads the first type argument of a
     * directly declared ParameterControl interface.
     */
    @SuppressWarnings("unchecked")
    private Class<? extends LXParameter> findParameterClass(Class<? extends ParameterControl<?>> uiParameterControlClass) {
      if (!UI2dComponent.class.isAssignableFrom(uiParameterControlClass)) {
        error("WARNING: UIDeviceControls.ParameterControl class must inherit from UI2dComponent: " + uiParameterControlClass.getName());
        return null;
      }
      for (Type type : uiParameterControlClass.getGenericInterfaces()) {
        if (type instanceof ParameterizedType pType) {
          if (pType.getRawType() == ParameterControl.class) {
            return (Class<? extends LXParameter>) pType.getActualTypeArguments()[0];
          }
        }
      }
      error("WARNING: No UIDeviceControls.ParameterControl template type found for class: " + uiParameterControlClass);
      return null;
    }

    /**
     * A null argument fails fast. A controls class whose device type cannot be found is skipped
     * after findDeviceClass warns. Returns this for chaining.
     */
    public Registry addUIDeviceControls(Class<? extends UIDeviceControls> uiDeviceClass) {
      Objects.requireNonNull(uiDeviceClass, "May not add null UIDeviceControls class");
      Class<? extends LXDeviceComponent> deviceClass = findDeviceClass(uiDeviceClass);
      if (deviceClass != null) {
        // put replaces any earlier mapping, so the last controls class registered for a device
        // class wins, and a default can be overridden this way.
        this.deviceControls.put(deviceClass, uiDeviceClass);
      }
      return this;
    }

    /**
     * Removes by device key rather than by value, so it drops whatever controls class is currently
     * mapped to that device class, even if a later registration replaced the one passed in. A null
     * argument throws NullPointerException inside findDeviceClass.
     */
    public Registry removeUIDeviceControls(Class<? extends UIDeviceControls> uiDeviceClass) {
      Class<? extends LXDeviceComponent> deviceClass = findDeviceClass(uiDeviceClass);
      // Throws only when the type is known but unmapped. When findDeviceClass returned null the
      // check is skipped, and remove(null) below finds nothing to remove.
      if ((deviceClass != null) && !this.deviceControls.containsKey(deviceClass)) {
        throw new IllegalStateException("Attemping to unregister UIDeviceControls class that does not exist: " + uiDeviceClass);
      }
      this.deviceControls.remove(deviceClass);
      return this;
    }

    /**
     * Same contract as addUIDeviceControls, keyed by the modulator type argument.
     */
    public Registry addUIModulatorControls(Class<? extends UIModulatorControls> uiModulatorClass) {
      Objects.requireNonNull(uiModulatorClass, "May not add null UIModulatorControls class");
      Class<? extends LXModulator> modulatorClass = findModulatorClass(uiModulatorClass);
      if (modulatorClass != null) {
        this.modulatorControls.put(modulatorClass, uiModulatorClass);
      }
      return this;
    }

    /**
     * Same contract as removeUIDeviceControls, including the no-op when the modulator type cannot
     * be resolved.
     */
    public Registry removeUIModulatorControls(Class<? extends UIModulatorControls> uiModulatorClass) {
      Class<? extends LXModulator> modulatorClass = findModulatorClass(uiModulatorClass);
      if ((modulatorClass != null) && !this.modulatorControls.containsKey(modulatorClass)) {
        throw new IllegalStateException("Attemping to unregister UIModulatorControls class that does not exist: " + uiModulatorClass);
      }
      this.modulatorControls.remove(modulatorClass);
      return this;
    }

    /**
     * Same contract as addUIDeviceControls, keyed by the fixture type argument.
     */
    public Registry addUIFixtureControls(Class<? extends UIFixtureControls> uiFixtureClass) {
      Objects.requireNonNull(uiFixtureClass, "May not add null UIFixtureControls class");
      Class<? extends LXFixture> fixtureClass = findFixtureClass(uiFixtureClass);
      if (fixtureClass != null) {
        this.fixtureControls.put(fixtureClass, uiFixtureClass);
      }
      return this;
    }

    /**
     * Same contract as removeUIDeviceControls, for fixture controls.
     */
    public Registry removeUIFixtureControls(Class<? extends UIFixtureControls> uiFixtureClass) {
      Class<? extends LXFixture> fixtureClass = findFixtureClass(uiFixtureClass);
      if ((fixtureClass != null) && !this.fixtureControls.containsKey(fixtureClass)) {
        throw new IllegalStateException("Attemping to unregister UIFixtureControls class that does not exist: " + uiFixtureClass);
      }
      this.fixtureControls.remove(fixtureClass);
      return this;
    }

    /**
     * Same contract as addUIDeviceControls, keyed by the MIDI template type argument.
     */
    public Registry addUIMidiTemplateControls(Class<? extends UIMidiTemplateControls> uiMidiTemplateClass) {
      Objects.requireNonNull(uiMidiTemplateClass, "May not add null UIMidiTemplateControls class");
      Class<? extends LXMidiTemplate> midiTemplateClass = findMidiTemplateClass(uiMidiTemplateClass);
      if (midiTemplateClass != null) {
        this.midiTemplateControls.put(midiTemplateClass, uiMidiTemplateClass);
      }
      return this;
    }

    /**
     * Same contract as removeUIDeviceControls, for MIDI template controls.
     */
    public Registry removeUIMidiTemplateControls(Class<? extends UIMidiTemplateControls> uiMidiTemplateClass) {
      Class<? extends LXMidiTemplate> midiTemplateClass = findMidiTemplateClass(uiMidiTemplateClass);
      if ((midiTemplateClass != null) && !this.midiTemplateControls.containsKey(midiTemplateClass)) {
        throw new IllegalStateException("Attemping to unregister UIMidiTemplateControls class that does not exist: " + uiMidiTemplateClass);
      }
      this.midiTemplateControls.remove(midiTemplateClass);
      return this;
    }

    /**
     * Registers a parameter control only if reflection finds the public constructors that
     * instantiateParameterControl later calls. The constructor taking (UI, parameter type) is
     * always required; an AggregateParameter type also needs one taking (UI, parameter type,
     * LXParameter child). A failed check is logged with LX.error and leaves the map unchanged, and
     * the method returns this in every case.
     */
    public Registry addUIParameterControl(Class<? extends ParameterControl<?>> uiParameterClass) {
      Objects.requireNonNull(uiParameterClass, "May not add null UIDeviceControls.ParameterControlFactory");

      Class<? extends LXParameter> parameterTemplateClass = findParameterClass(uiParameterClass);
      if (parameterTemplateClass != null) {
        // Aggregate types need the three-argument constructor, which is used by
        // instantiateParameterControl(AggregateParameter, LXParameter).
        if (AggregateParameter.class.isAssignableFrom(parameterTemplateClass)) {
          // This parameter might contain aggregated children, add this special constructor type
          boolean aggregateConstructable = true;
          try {
            // getConstructor finds only public constructors, so a missing one raises
            // NoSuchMethodException, which the catch turns into false; a constructor that is found
            // then always passes isPublic.
            aggregateConstructable = Modifier.isPublic(uiParameterClass.getConstructor(zenmedor.glx.ui.UI.class, parameterTemplateClass, LXParameter.class).getModifiers());
          } catch (Exception x) {
            aggregateConstructable = false;
          }

          if (!aggregateConstructable) {
            LX.error("UIDeviceControls.ParameterControl " + uiParameterClass +
                " must have a public constructor with args (zenmedor.glx.ui.UI ui, "
                + parameterTemplateClass.getName() + " parameter, LXParameter child)");
            // Returns before the two-argument check, so an aggregate control without the child
            // constructor is never registered, even if it has the simple one.
            return this;
          }
        }

        boolean constructable = true;
        try {
          // Required for every parameter type, aggregate or not.
          constructable = Modifier.isPublic(uiParameterClass.getConstructor(zenmedor.glx.ui.UI.class, parameterTemplateClass).getModifiers());
        } catch (Exception x) {
          constructable = false;
        }

        if (!constructable) {
          LX.error("UIDeviceControls.ParameterControl " + uiParameterClass +
              " must have a public constructor with args (zenmedor.glx.ui.UI ui, "
              + parameterTemplateClass.getName() + " parameter)");
        } else {
          this.parameterControls.put(parameterTemplateClass, uiParameterClass);
        }
      }
      return this;
    }

  }

  /**
   * Key under which the enclosing constructor registers the UI as an external object.
   */
  private static final String KEY_UI = "ui";

  /**
   * The studio's top-level UI. As an inner class, it reaches the enclosing LXStudio through
   * LXStudio.this for initialize and the subclass input hooks.
   */
  public final class UI extends zenmedor.glx.ui.UI implements LXSerializable {

    /**
     * Shortcut table keyed by key code. Each list can hold several modifier combinations for the
     * same key, and duplicates are kept, with all of them firing.
     */
    private final Map<Integer, List<KeyEvent.Shortcut>> keyboardShortcuts =
      new HashMap<Integer, List<KeyEvent.Shortcut>>();

    /**
     * In the only shown construction, from buildUI, this is the enclosing LXStudio itself.
     */
    public final LXStudio lx;

    /**
     * Owns the panes, trays, toolbar and status bar; its layout methods are driven by this UI's
     * toggle and resize methods.
     */
    private final MainContext mainContext;

    /**
     * These three are aliases of the MainContext fields of the same name, copied in the
     * constructor for shorter access.
     */
    public final UILeftPane leftPane;
    public final UIPerformanceContainer leftPerformance;
    public final UIPerformanceContainer rightPerformance;

    /**
     * Main 3D preview. previewAux receives it as its last constructor argument and is shown beside
     * it only in performance mode.
     */
    public final UIPreviewWindow preview;
    public final UIPreviewWindow previewAux;

    public final UIContentPicker contentPicker;
    public final UIModulatorPicker deviceModulatorPicker;

    private final UIPreferences preferences;
    private final UISnapshotViewer snapshotViewer;
    private final UIRestrictions restrictions;
    private final UIPerformanceWarning performanceWarning;

    /**
     * Overlay that the project listener shows while a project load is being tried.
     */
    private final UILoading loading;

    /**
     * Cached cast of lx.registry; the cast holds because instantiateRegistry creates a Registry.
     */
    private final Registry registry;

    /**
     * Main 2D context holding the side panes, performance containers, bottom tray,
     * toolbar and status bar.
     */
    public class MainContext extends UI2dContext {

      public final UILeftPane leftPane;
      public final UIRightPane rightPane;
      public final UIPerformanceContainer leftPerformance;
      public final UIPerformanceContainer rightPerformance;
      public final UIPerformanceAudio performanceAudio;
      public final UIPerformancePalette performancePalette;
      public final UIBottomTray bottomTray;
      public final UIToolbar toolbar;
      public final UIStatusBar statusBar;

      /**
       * Creation order matters here: the status bar takes the clip overview from bottomTray's clip
       * inspector, so the tray must exist first. Vertical placement of the tray and panes is left
       * to initializeTrayPositions, called later from the UI constructor.
       */
      private MainContext(UI ui, float x, float y, float w, float h) {
        super(ui, x, y, w, h);
        setBackgroundColor(ui.theme.paneBackgroundColor);

        this.leftPane = new UILeftPane(ui, lx);
        this.rightPane = new UIRightPane(ui, lx);
        this.leftPerformance = new UIPerformanceContainer(ui, lx, false);
        this.rightPerformance = new UIPerformanceContainer(ui, lx, true);
        this.bottomTray = new UIBottomTray(ui, lx);
        this.toolbar = new UIToolbar(ui, lx);
        this.statusBar = new UIStatusBar(ui, this.bottomTray.clipInspector.getClipOverview());

        this.performanceAudio = new UIPerformanceAudio(ui, lx);
        this.performancePalette = new UIPerformancePalette(ui, lx);
        // The audio tools go into the left performance container's tools area and the palette into
        // the right one's.
        this.performanceAudio.addToContainer(this.leftPerformance.tools);
        this.performancePalette.addToContainer(this.rightPerformance.tools);

        this.leftPane.addToContainer(this, false);
        this.rightPane.addToContainer(this, false);
        this.leftPerformance.addToContainer(this, false);
        this.rightPerformance.addToContainer(this, false);
        this.bottomTray.addToContainer(this, false);
        this.toolbar.addToContainer(this, false);
        this.statusBar.addToContainer(this, false);
      }

      /**
       * Aligns the component's bottom edge offset pixels above this context's bottom. With a
       * height of 900, a 300-tall tray and an offset of 20, y becomes 580.
       */
      private void placeAgainstBottom(UI2dComponent component, float offset) {
        component.setY(this.height - component.getHeight() - offset);
      }

      /**
       * Panes and performance containers swap visibility. The tray switches mode first so that
       * updateBottomTrayHeight sees its new height, and the tray is then moved and resized. In
       * performance mode the tray starts at x 200 and spans the width minus 400, for example 1200
       * of a 1600-wide context; otherwise it spans the full width from 0.
       */
      private void togglePerformanceMode(boolean performanceMode) {
        this.leftPane.setVisible(!performanceMode);
        this.rightPane.setVisible(!performanceMode);
        this.leftPerformance.setVisible(performanceMode);
        this.rightPerformance.setVisible(performanceMode);

        this.bottomTray.togglePerformanceMode();
        updateBottomTrayHeight();
        this.bottomTray.setPosition(
          performanceMode ? 200 : 0,
          this.bottomTray.getY(),
          performanceMode ? this.width - 400 : this.width,
          this.bottomTray.getHeight()
        );
      }

      /**
       * Each of these toggles lets the tray change its own content first, then re-anchors the tray
       * and resizes the panes to its new height.
       */
      private void toggleGridView() {
        this.bottomTray.toggleGridView();
        updateBottomTrayHeight();
      }

      private void toggleStackedView() {
        this.bottomTray.toggleStackedView();
        updateBottomTrayHeight();
      }

      private void toggleClipInspector() {
        this.bottomTray.toggleClipInspector();
        updateBottomTrayHeight();
      }

      private void toggleDeviceBin() {
        this.bottomTray.toggleDeviceBin();
        updateBottomTrayHeight();
      }

      /**
       * Keeps the tray resting on the status bar and the side panes filling the space under the
       * toolbar. With a context height of 1000 and a tray height of 300, the tray's y is 700 minus
       * UIStatusBar.HEIGHT, and each pane's height is 700 minus both bar heights.
       */
      private void updateBottomTrayHeight() {
        float bottomTrayHeight = this.bottomTray.getHeight();
        this.bottomTray.setY(this.height - UIStatusBar.HEIGHT - bottomTrayHeight);
        this.leftPane.setHeight(this.height - UIStatusBar.HEIGHT - UIToolbar.HEIGHT - bottomTrayHeight);
        this.rightPane.setHeight(this.height - UIStatusBar.HEIGHT - UIToolbar.HEIGHT - bottomTrayHeight);
      }

      /**
       * Gives the same geometry as updateBottomTrayHeight, placing the tray through
       * placeAgainstBottom; the UI constructor calls it once, after the view listeners are
       * attached.
       */
      private void initializeTrayPositions() {
        placeAgainstBottom(this.bottomTray, UIStatusBar.HEIGHT);
        this.leftPane.setHeight(this.height - UIToolbar.HEIGHT - UIStatusBar.HEIGHT - this.bottomTray.getHeight());
        this.rightPane.setHeight(this.height - UIToolbar.HEIGHT - UIStatusBar.HEIGHT - this.bottomTray.getHeight());
      }

      /**
       * Every child is resized from the new width and height before the superclass handler runs.
       * The right pane is pinned 244 wide against the right edge and the right performance
       * container 208 wide. The tray keeps its x and ends rightTrayOffset short of the edge, so in
       * performance mode, with x at 200 and a width of 1600, its width is 1600 minus 200 minus
       * 200, or 1200, matching togglePerformanceMode.
       */
      @Override
      protected void onResize() {
        // Account for a potentially resized height of the tray
        this.bottomTray.toggleAvailableHeight();
        // Total height taken at the bottom by the status bar and tray together; the side panes end
        // this far above the bottom.
        float trayOffset = UIStatusBar.HEIGHT + this.bottomTray.getHeight();
        // In performance mode the tray stops 200 pixels short of the right edge.
        float rightTrayOffset = lx.engine.performanceMode.isOn() ? 200 : 0;

        this.toolbar.setWidth(this.width - 2*UIToolbar.MARGIN);
        this.statusBar.setPosition(UIStatusBar.MARGIN, this.height - UIStatusBar.HEIGHT, this.width - 2*UIStatusBar.MARGIN, UIStatusBar.HEIGHT);
        this.leftPane.setHeight(this.height - UIToolbar.HEIGHT - trayOffset);
        this.rightPane.setPosition(this.width - 244, UIToolbar.HEIGHT, 244, this.height - UIToolbar.HEIGHT - trayOffset);
        // The performance containers ignore the tray and subtract only HEIGHT_OFFSET from the full
        // height.
        this.leftPerformance.setHeight(this.height - UIPerformanceContainer.HEIGHT_OFFSET);
        this.rightPerformance.setPosition(this.width - 208, UIToolbar.HEIGHT, 208, this.height - UIPerformanceContainer.HEIGHT_OFFSET);
        this.bottomTray.setPosition(
          this.bottomTray.getX(),
          this.height - trayOffset,
          this.width - rightTrayOffset - this.bottomTray.getX(),
          this.bottomTray.getHeight()
        );
        super.onResize();
      }
    }

    /**
     * Shorthand that binds keyCode with the COMMAND modifier alone.
     */
    public UI registerKeyboardShortcut(int keyCode, KeyEvent.Shortcut.Action action) {
      return registerKeyboardShortcut(keyCode, KeyEvent.COMMAND, action);
    }

    /**
     * Appends to the per-key list, creating the list on first use. A combination that is already
     * present only triggers a warning: the new shortcut is still added, and at dispatch every
     * matching shortcut in the list runs.
     */
    public UI registerKeyboardShortcut(int keyCode, int modifiers, KeyEvent.Shortcut.Action action) {
      KeyEvent.Shortcut shortcut = new KeyEvent.Shortcut(keyCode, modifiers, action);

      List<KeyEvent.Shortcut> keyShortcuts = this.keyboardShortcuts.get(keyCode);
      if (keyShortcuts == null) {
        this.keyboardShortcuts.put(keyCode, keyShortcuts = new ArrayList<>());
      }

      for (KeyEvent.Shortcut existing : keyShortcuts) {
        if (existing.matches(modifiers)) {
          error("Strongly discouraged, registering duplicate keyboard shortcut for keyCode:" + keyCode + " modifiers:" + modifiers);
        }
      }
      keyShortcuts.add(shortcut);
      return this;
    }

    /**
     * Installs the built-in bindings. Bindings on one key code differ only in modifiers; for
     * example, A with COMMAND+SHIFT toggles the preview axes, while A with SHIFT+ALT toggles
     * autopilot.
     */
    private void registerDefaultKeyboardShortcuts() {
      registerKeyboardShortcut(KeyEvent.VK_A, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        this.preview.axes.visible.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_A, KeyEvent.SHIFT | KeyEvent.ALT, keyEvent -> {
        this.preview.autopilot.enabled.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_C, KeyEvent.SHIFT, keyEvent -> {
        // The toggle goes through lx.command rather than setting the parameter directly, and it
        // acts on whichever bus currently has focus.
        lx.command.perform(new LXCommand.Parameter.Toggle(lx.engine.mixer.getFocusedChannel().arm));
      });
      registerKeyboardShortcut(KeyEvent.VK_F, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        this.preview.mouseMode.increment();
      });
      registerKeyboardShortcut(KeyEvent.VK_F, KeyEvent.SHIFT | KeyEvent.ALT, keyEvent -> {
        this.lx.engine.tempo.follow.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_G, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        this.preview.grid.visible.toggle();
      });
      // Registered with the default COMMAND modifier; the SHIFT binding below performs the same
      // toggle, so either combination works.
      registerKeyboardShortcut(KeyEvent.VK_M, keyEvent -> {
        // Toggle modulation assign mode
        if (lx.engine.mapping.getMode() == LXMappingEngine.Mode.MODULATION_SOURCE) {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
        } else {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.MODULATION_SOURCE);
        }
      });
      registerKeyboardShortcut(KeyEvent.VK_M, KeyEvent.SHIFT, keyEvent -> {
        // Toggle modulation assign mode
        if (lx.engine.mapping.getMode() == LXMappingEngine.Mode.MODULATION_SOURCE) {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
        } else {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.MODULATION_SOURCE);
        }
      });
      // Switching MIDI mapping on replaces modulation mapping, since the engine holds a single
      // mapping mode that setMode overwrites.
      registerKeyboardShortcut(KeyEvent.VK_M, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        // Toggle MIDI assign mode
        if (lx.engine.mapping.getMode() == LXMappingEngine.Mode.MIDI) {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
        } else {
          lx.engine.mapping.setMode(LXMappingEngine.Mode.MIDI);
        }
      });
      registerKeyboardShortcut(KeyEvent.VK_P, keyEvent -> {
        lx.engine.performanceMode.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_P, KeyEvent.COMMAND | KeyEvent.SHIFT | KeyEvent.ALT, keyEvent -> {
        lx.engine.midi.panic();
      });
      registerKeyboardShortcut(KeyEvent.VK_K, keyEvent -> {
        // Toggle the computer MIDI keyboard
        lx.engine.midi.computerKeyboardEnabled.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_S, KeyEvent.SHIFT, keyEvent -> {
        LXBus bus = lx.engine.mixer.getFocusedChannel();
        // Only channels carry cueActive, so a focused bus that is not an LXAbstractChannel is
        // ignored.
        if (bus instanceof LXAbstractChannel channel) {
          lx.command.perform(new LXCommand.Parameter.Toggle(channel.cueActive));
        }
      });
      registerKeyboardShortcut(KeyEvent.VK_T, keyEvent -> {
        lx.command.perform(new LXCommand.Mixer.AddChannel());
      });
      // Top row of number keys
      for (int keyCode = KeyEvent.VK_1; keyCode <= KeyEvent.VK_6; ++keyCode) {
        registerKeyboardShortcut(keyCode, KeyEvent.SHIFT | KeyEvent.ALT, keyEvent -> {
          this.preview.setCamera(keyEvent.getKeyCode() - KeyEvent.VK_1);
        });
      }
      // The zoom shortcuts step the uiZoom preference by 5 from this reset value of 100, so two
      // presses of COMMAND and minus give 90.
      registerKeyboardShortcut(KeyEvent.VK_0, keyEvent -> {
        lx.preferences.uiZoom.setValue(100);
      });
      registerKeyboardShortcut(KeyEvent.VK_MINUS, keyEvent -> {
        lx.preferences.uiZoom.decrement(5);
      });
      registerKeyboardShortcut(KeyEvent.VK_EQUALS, keyEvent -> {
        lx.preferences.uiZoom.increment(5);
      });
      // COMMAND+SHIFT reloads the structure, while SHIFT alone, below, reloads content.
      registerKeyboardShortcut(KeyEvent.VK_F5, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        lx.structure.reload();
      });
      registerKeyboardShortcut(KeyEvent.VK_F5, KeyEvent.SHIFT, keyEvent -> {
        lx.reloadContent();
      });
      // With COMMAND this opens preferences; a plain comma without modifiers is handled in the key
      // handler as left pane navigation.
      registerKeyboardShortcut(KeyEvent.VK_COMMA, keyEvent -> {
        this.preferences.show(UI.this);
      });
      registerKeyboardShortcut(KeyEvent.VK_COMMA, KeyEvent.SHIFT, keyEvent -> {
        lx.engine.mixer.viewCondensed.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_COMMA, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        lx.engine.mixer.viewStacked.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_COMMA, KeyEvent.COMMAND | KeyEvent.SHIFT | KeyEvent.ALT, keyEvent -> {
        lx.engine.clips.clipInspectorExpanded.toggle();
      });
      registerKeyboardShortcut(KeyEvent.VK_PERIOD, KeyEvent.SHIFT, keyEvent -> {
        lx.engine.clips.gridViewExpanded.toggle();
      });
      // Forces the grid view open, then advances gridMode by one step.
      registerKeyboardShortcut(KeyEvent.VK_PERIOD, KeyEvent.COMMAND | KeyEvent.SHIFT, keyEvent -> {
        lx.engine.clips.gridViewExpanded.setValue(true);
        lx.engine.clips.gridMode.increment();
      });

    }

    /**
     * Order matters: initialize runs the plugin initializeUI hooks before any widget is created,
     * the previews come before MainContext, the layers are added in a fixed sequence, and the view
     * listeners are attached before the tray positions and shortcuts are set.
     */
    UI(final LXStudio lx, final Flags flags) throws IOException {
      super(lx);
      this.lx = lx;
      this.registry = (Registry) lx.registry;

      // Runs while every widget field of this UI is still null, so a plugin that reaches into ui
      // at this point finds no panes or previews.
      LXStudio.this.initialize(lx, this);

      // The starting preview size leaves room for the 208 x offset and the 244-wide right pane,
      // and for 390 plus both bars vertically; for a 1600-wide UI the width is 1148. resizePreview
      // recomputes it later.
      final float previewWidth =  getWidth() - 208 - 244;
      final float previewHeight = getHeight() - UIToolbar.HEIGHT - 390 - UIStatusBar.HEIGHT;

      // Create the preview window
      this.preview = new UIPreviewWindow(this, lx, 208, UIToolbar.HEIGHT, previewWidth, previewHeight);

      // Create a hidden auxiliary renderer window to use for performance
      this.previewAux = new UIPreviewWindow(this, lx, 208, UIToolbar.HEIGHT, previewWidth, previewHeight, this.preview);
      // The auxiliary window starts hidden and becomes visible only through resizePreview in
      // performance mode.
      this.previewAux.setVisible(false);
      this.previewAux.pointCloud.setAuxiliary(true);

      // The main UI context
      this.mainContext = new MainContext(this, 0, 0, getWidth(), getHeight());

      this.restrictions = new UIRestrictions(this);
      this.performanceWarning = new UIPerformanceWarning(this);

      // Shortcuts.
      this.leftPane = this.mainContext.leftPane;
      this.leftPerformance = this.mainContext.leftPerformance;
      this.rightPerformance = this.mainContext.rightPerformance;

      this.contentPicker = new UIContentPicker(this, lx);
      this.deviceModulatorPicker = new UIModulatorPicker(this, false);
      this.preferences = new UIPreferences(this, lx);
      this.loading = new UILoading(this, lx);

      this.snapshotViewer = new UISnapshotViewer(this);

      // mainContext is added first and the loading overlay last, and reordering these calls
      // changes the layer stack.
      addLayer(this.mainContext);
      addLayer(this.previewAux);
      addLayer(this.preview);
      addLayer(this.restrictions);
      addLayer(this.performanceWarning);
      addLayer(this.loading);

      // While a project load is being tried, only the loading overlay shows. For any other change,
      // the panes or the performance containers come back according to performance mode, together
      // with the tray and the main preview; previewAux is not touched here.
      lx.addProjectListener((file, change) -> {
        boolean isLoading = (change == LX.ProjectListener.Change.TRY);
        boolean performanceMode = lx.engine.performanceMode.isOn();
        this.loading.setVisible(isLoading);
        this.mainContext.leftPane.setVisible(!isLoading && !performanceMode);
        this.mainContext.rightPane.setVisible(!isLoading && !performanceMode);
        this.mainContext.leftPerformance.setVisible(!isLoading && performanceMode);
        this.mainContext.rightPerformance.setVisible(!isLoading && performanceMode);
        this.mainContext.bottomTray.setVisible(!isLoading);
        this.preview.setVisible(!isLoading);
      });

      // Each listener goes to the UI-level toggle, which updates MainContext and then calls
      // resizePreview, since a change in tray height moves the preview's lower limit.
      this.mainContext.addListener(lx.engine.performanceMode, p -> {
        togglePerformanceMode(lx.engine.performanceMode.isOn());
      }, true);
      this.mainContext.addListener(lx.engine.clips.gridViewExpanded, p -> {
        toggleGridView();
      }, true);
      this.mainContext.addListener(lx.engine.clips.clipInspectorExpanded, p -> {
        toggleClipInspector();
      }, true);
      this.mainContext.addListener(lx.engine.mixer.viewStacked, p -> {
        toggleStackedView();
      }, true);
      this.mainContext.addListener(lx.engine.mixer.viewDeviceBin, p -> {
        toggleDeviceBin();
      }, true);

      // Places the tray on the status bar and sizes both panes once, using the tray height as it
      // stands after the listener registrations above.
      this.mainContext.initializeTrayPositions();

      // Keyboard shortcut registration
      registerDefaultKeyboardShortcuts();

      // Main keyboard handling
      setTopLevelKeyEventHandler(new UIEventHandler() {

        @Override
        protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
          LXStudio.this.onKeyPressed(keyEvent, keyChar, keyCode);

          // Escape leaves any mapping mode and resets the preview mouse mode, without consuming
          // the event.
          if (keyCode == KeyEvent.VK_ESCAPE) {
            lx.engine.mapping.setMode(LXMappingEngine.Mode.OFF);
            preview.mouseMode.setValue(UI3dContext.MouseMode.VIEW);
          } else if ((keyChar == '?') && keyEvent.isShiftDown()) {
            keyEvent.consume();
            lx.preferences.showHelpMessages.toggle();
          } else if (keyEvent.hasShortcutModifiers()) {
            List<KeyEvent.Shortcut> keyShortcuts = keyboardShortcuts.get(keyCode);
            if (keyShortcuts != null) {
              boolean consumed = false;
              for (KeyEvent.Shortcut shortcut : keyShortcuts) {
                if (keyEvent.isShortcut(shortcut)) {
                  keyEvent.consume();
                  shortcut.action.onShortcut(keyEvent);
                  consumed = true;
                }
              }
              // With no match, the method simply ends; the computer MIDI keyboard is handled only
              // in the else branch, so keys with shortcut modifiers never play notes.
              if (consumed) {
                return;
              }
            }
          } else {
            // Non-modifier keys
            if (keyCode == KeyEvent.VK_COMMA) {
              UI.this.mainContext.leftPane.toggleActiveSection(-1);
            } else if (keyCode == KeyEvent.VK_PERIOD) {
              UI.this.mainContext.leftPane.toggleActiveSection(1);
            } else if (keyCode == KeyEvent.VK_SLASH) {
              UI.this.mainContext.rightPane.toggleActiveSection();
            }
            // Letters that are also shortcut keys, such as A or S, play notes here when they are
            // pressed without modifiers.
            if (lx.engine.midi.computerKeyboardEnabled.isOn()) {
              onComputerMidiKeyPressed(keyEvent, keyChar, keyCode);
            }
          }
        }

        @Override
        protected void onKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
          LXStudio.this.onKeyReleased(keyEvent, keyChar, keyCode);

          // Only releases without shortcut modifiers send note-offs, matching the press path.
          if (!keyEvent.hasShortcutModifiers()) {
            if (lx.engine.midi.computerKeyboardEnabled.isOn()) {
              onComputerMidiKeyReleased(keyEvent, keyChar, keyCode);
            }
          }
        }

        // Z and X step the octave, and C and V step the velocity, each reporting the new value in
        // the status bar. Any other key that is not an auto-repeat is mapped to a note and sent as
        // a note-on.
        private void onComputerMidiKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
          boolean logOctave = false;
          boolean logVelocity = false;
          if (keyCode == KeyEvent.VK_Z) {
            lx.engine.midi.computerKeyboardOctave.decrement();
            logOctave = true;
          } else if (keyCode == KeyEvent.VK_X) {
            lx.engine.midi.computerKeyboardOctave.increment();
            logOctave = true;
          } else if (keyCode == KeyEvent.VK_C) {
            lx.engine.midi.computerKeyboardVelocity.decrement();
            logVelocity = true;
          } else if (keyCode == KeyEvent.VK_V) {
            lx.engine.midi.computerKeyboardVelocity.increment();
            logVelocity = true;
          } else if (!keyEvent.isRepeat()) {
            int note = keyCodeToMidiNote(keyCode);
            // The octave value times 12 is the base note: with octave 5 and the E key, 60 plus 3
            // gives note 63.
            int octave = lx.engine.midi.computerKeyboardOctave.getValuei() * 12;
            // The upper bound keeps notes below 128: with octave 10, the L key gives 120 plus 14,
            // or 134, and nothing is sent.
            if ((note >= 0) && (octave + note < 128)) {
              int channel = lx.engine.midi.computerKeyboardChannel.getValuei();
              int velocity = lx.engine.midi.computerKeyboardVelocity.getObject();
              try {
                // An InvalidMidiDataException from the try block is swallowed, so an out-of-range
                // message simply sends nothing.
                lx.engine.midi.dispatch(new MidiNoteOn(channel, octave + note, velocity).setSource(LXMidiSource.COMPUTER_KEYBOARD));
              } catch (InvalidMidiDataException imdx) {
              }
            }
          }
          if (logOctave) {
            int octave = lx.engine.midi.computerKeyboardOctave.getValuei();
            LXStudio.this.ui.statusMessageText.setValue("Computer MIDI Keyboard: Current octave " + lx.engine.midi.computerKeyboardOctave.getFormatter().format(octave));
          }
          if (logVelocity) {
            int velocity = lx.engine.midi.computerKeyboardVelocity.getObject();
            LXStudio.this.ui.statusMessageText.setValue("Computer MIDI Keyboard: Current velocity " + velocity);
          }
        }

        // The note-off uses the octave at release time, so changing the octave with Z or X while a
        // note is held makes the release target the new octave's note. Z, X, C and V map to -1 and
        // send nothing on release.
        private void onComputerMidiKeyReleased(KeyEvent keyEvent, char keyChar, int keyCode) {
          int channel = lx.engine.midi.computerKeyboardChannel.getValuei();
          int note = keyCodeToMidiNote(keyCode);
          int octave = lx.engine.midi.computerKeyboardOctave.getValuei() * 12;
          if ((note >= 0) && (octave + note < 128)) {
            try {
              lx.engine.midi.dispatch(new MidiNoteOff(channel, octave + note).setSource(LXMidiSource.COMPUTER_KEYBOARD));
            } catch (InvalidMidiDataException imdx) {
            }
          }
        }

        // Maps two keyboard rows onto 15 semitone offsets, 0 to 14, laid out like a piano: A S D F
        // G H J K L carry the white-key offsets and W E T Y U O the black-key ones. Any other key
        // returns -1, which both callers treat as no note.
        private int keyCodeToMidiNote(int keyCode) {
          switch (keyCode) {
          case KeyEvent.VK_A: return 0;
          case KeyEvent.VK_W: return 1;
          case KeyEvent.VK_S: return 2;
          case KeyEvent.VK_E: return 3;
          case KeyEvent.VK_D: return 4;
          case KeyEvent.VK_F: return 5;
          case KeyEvent.VK_T: return 6;
          case KeyEvent.VK_G: return 7;
          case KeyEvent.VK_Y: return 8;
          case KeyEvent.VK_H: return 9;
          case KeyEvent.VK_U: return 10;
          case KeyEvent.VK_J: return 11;
          case KeyEvent.VK_K: return 12;
          case KeyEvent.VK_O: return 13;
          case KeyEvent.VK_L: return 14;
          }
          return -1;
        }

        // Gamepad events are only forwarded to the subclass hooks; the studio adds no built-in
        // gamepad handling.
        @Override
        protected void onGamepadButtonPressed(GamepadEvent gamepadEvent, int button) {
          LXStudio.this.onGamepadButtonPressed(gamepadEvent, button);
        }

        @Override
        protected void onGamepadButtonReleased(GamepadEvent gamepadEvent, int button) {
          LXStudio.this.onGamepadButtonReleased(gamepadEvent, button);
        }

        @Override
        protected void onGamepadAxisChanged(GamepadEvent gamepadEvent, int axis, float value) {
          LXStudio.this.onGamepadAxisChanged(gamepadEvent, axis, value);
        }
      });
    }

    /**
     * Delegates to the toolbar's authorize control.
     */
    public void showAuthorizeDialog() {
      this.mainContext.toolbar.authorize.showDialog();
    }

    public void showPreferences() {
      this.preferences.show(this);
    }

    /**
     * Places the snapshot viewer so that its bottom edge sits at y relative to position, then
     * clamps it to stay below the toolbar and at least 4 pixels inside the right edge; for a
     * 1600-wide UI and a 300-wide viewer, x is capped at 1296. The viewer is then shown as the
     * context overlay and given focus.
     */
    public UI showSnapshotOverlay(LXSnapshot snapshot, UIObject position, float x, float y) {
      float minY = UIToolbar.HEIGHT;
      this.snapshotViewer.setSnapshot(snapshot);
      this.snapshotViewer.setPosition(position, x, y - this.snapshotViewer.getHeight());
      if (this.snapshotViewer.getY() < minY) {
        this.snapshotViewer.setY(minY);
      }
      float maxX = getWidth() - this.snapshotViewer.getWidth() - 4;
      if (this.snapshotViewer.getX() > maxX) {
        this.snapshotViewer.setX(maxX);
      }
      showContextOverlay(this.snapshotViewer);
      this.snapshotViewer.focus(Event.NONE);
      return this;
    }

    /**
     * Any open context overlay is hidden first. The main layers, banners and loading overlay are
     * then sized from the window's UI dimensions, and the previews last.
     */
    @Override
    protected void onResize() {
      float uiWidth = lx.window.getUIWidth();
      float uiHeight = lx.window.getUIHeight();

      hideContextOverlay();

      // Main layer sizes
      this.mainContext.setSize(uiWidth, uiHeight);
      this.restrictions.setWidth(UIBanner.computeWidth(LXStudio.this));
      this.performanceWarning.setWidth(UIBanner.computeWidth(LXStudio.this));
      // The loading overlay spans the height between the toolbar and the status bar.
      this.loading.setSize(uiWidth, uiHeight - UIToolbar.HEIGHT - UIStatusBar.HEIGHT);

      resizePreview();
    }

    /**
     * The banner widths are recomputed because they depend on performance mode.
     */
    private void togglePerformanceMode(boolean performanceMode) {
      // Each toggle here ends with resizePreview, since the tray's new height and the performance
      // mode both feed the preview geometry.
      this.mainContext.togglePerformanceMode(performanceMode);
      this.restrictions.setWidth(UIRestrictions.computeWidth(LXStudio.this));
      this.performanceWarning.setWidth(UIPerformanceWarning.computeWidth(LXStudio.this));
      resizePreview();
    }

    private void toggleClipInspector() {
      this.mainContext.toggleClipInspector();
      resizePreview();
    }

    private void toggleGridView() {
      this.mainContext.toggleGridView();
      resizePreview();
    }

    private void toggleStackedView() {
      this.mainContext.toggleStackedView();
      resizePreview();
    }

    private void toggleDeviceBin() {
      this.mainContext.toggleDeviceBin();
      resizePreview();
    }

    /**
     * The centre area is the UI width minus 416. In performance mode the main preview takes half
     * of it, at least 10 pixels, and previewAux fills the rest to its right; a 1600-wide UI gives
     * 1184, split 592 and 592 from x 208 to 800. Otherwise the preview alone is 1600 minus 452, or
     * 1148, at least 20, and previewAux is hidden. The height runs from the toolbar down to the
     * top of the tray but never below MIN_HEIGHT.
     */
    private void resizePreview() {
      float uiWidth = lx.window.getUIWidth();
      float uiHeight = lx.window.getUIHeight();
      float centerWidth = uiWidth - 416;
      boolean performanceMode = lx.engine.performanceMode.isOn();
      // Top edge of the tray, computed the same way as in updateBottomTrayHeight.
      float bottomTrayY = uiHeight - UIStatusBar.HEIGHT - this.mainContext.bottomTray.getHeight();
      if (performanceMode) {
        this.preview.setPosition(208, this.preview.getY());
        this.preview.setSize(Math.max(10, centerWidth / 2), Math.max(UIPreviewWindow.MIN_HEIGHT, bottomTrayY - UIToolbar.HEIGHT));
        this.previewAux.setPosition(this.preview.getX() + this.preview.getWidth(), this.preview.getY());
        this.previewAux.setSize(centerWidth - this.preview.getWidth(), this.preview.getHeight());
        this.previewAux.setVisible(true);
      } else {
        this.preview.setPosition(208, this.preview.getY());
        this.preview.setSize(Math.max(20, uiWidth - 208 - 244), Math.max(UIPreviewWindow.MIN_HEIGHT, bottomTrayY - UIToolbar.HEIGHT));
        this.previewAux.setVisible(false);
      }
    }

    /**
     * Chooses the controls for a device. A placeholder gets a placeholder view, a device that is
     * itself a UIDeviceControls serves as its own controls, and any other device goes through the
     * registry. The registry lookup tries the exact class first and otherwise scans every key with
     * isInstance; the loop has no break, so the last match in insertion order wins.
     */
    public UIDeviceControls<?> instantiateDeviceControls(LXDeviceComponent device) {
      Class<? extends LXDeviceComponent> deviceClass = device.getClass();

      if (device instanceof LXComponent.Placeholder) {
        return new UIDeviceControls.Placeholder((LXComponent.Placeholder) device);
      } else if (device instanceof UIDeviceControls) {
        return (UIDeviceControls<?>) device;
      } else {
        Class<? extends UIDeviceControls> controlsClass = this.registry.deviceControls.get(deviceClass);
        if (controlsClass == null) {
          for (Class<? extends LXDeviceComponent> testClass : this.registry.deviceControls.keySet()) {
            if (testClass.isInstance(device)) {
              controlsClass = this.registry.deviceControls.get(testClass);
            }
          }
        }
        if (controlsClass != null) {
          try {
            // Requires a public no-argument constructor; any reflection failure is logged and
            // falls through to the generic Default controls.
            return controlsClass.getConstructor().newInstance();
          } catch (Exception x) {
            LXStudio.error(x, "Unhandled exception creating UIDeviceControls of type: " + controlsClass);
          }
        }
        return new UIDeviceControls.Default();
      }
    }

    /**
     * Same selection as instantiateDeviceControls, with Missing as the fallback for a modulator
     * without usable controls.
     */
    public UIModulatorControls<?> instantiateModulatorControls(LXModulator modulator) {
      Class<? extends LXModulator> modulatorClass = modulator.getClass();

      if (modulator instanceof LXModulator.Placeholder) {
        return new UIModulatorControls.Placeholder((LXModulator.Placeholder) modulator);
      } else if (modulator instanceof UIModulatorControls) {
        return (UIModulatorControls<?>) modulator;
      } else {
        Class<? extends UIModulatorControls> controlsClass = this.registry.modulatorControls.get(modulatorClass);
        if (controlsClass == null) {
          for (Class<? extends LXModulator> testClass : this.registry.modulatorControls.keySet()) {
            if (testClass.isInstance(modulator)) {
              controlsClass = this.registry.modulatorControls.get(testClass);
            }
          }
        }
        if (controlsClass != null) {
          try {
            return controlsClass.getConstructor().newInstance();
          } catch (Exception x) {
            LXStudio.error(x, "Unhandled exception creating UIModulatorControls of type: " + controlsClass);
          }
        }
        return new UIModulatorControls.Missing();
      }
    }

    /**
     * Like the device version but with no placeholder case; fixtures fall back to Default.
     */
    public UIFixtureControls<?> instantiateFixtureControls(LXFixture fixture) {
      Class<? extends LXFixture> fixtureClass = fixture.getClass();

      if (fixture instanceof UIFixtureControls) {
        return (UIFixtureControls<?>) fixture;
      } else {
        Class<? extends UIFixtureControls> controlsClass = this.registry.fixtureControls.get(fixtureClass);
        if (controlsClass == null) {
          for (Class<? extends LXFixture> testClass : this.registry.fixtureControls.keySet()) {
            if (testClass.isInstance(fixture)) {
              controlsClass = this.registry.fixtureControls.get(testClass);
            }
          }
        }
        if (controlsClass != null) {
          try {
            return controlsClass.getConstructor().newInstance();
          } catch (Exception x) {
            LXStudio.error(x, "Unhandled exception creating UIFixtureControls of type: " + controlsClass);
          }
        }
        return new UIFixtureControls.Default();
      }
    }

    /**
     * Looks up only an exact class match, with no isInstance scan, so a subclass of a registered
     * template gets Missing.
     */
    public UIMidiTemplateControls<?> instantiateMidiTemplateControls(LXMidiTemplate midiTemplate) {
      Class<?> midiTemplateClass = midiTemplate.getClass();

      if (midiTemplate instanceof UIMidiTemplateControls) {
        return (UIMidiTemplateControls<?>) midiTemplate;
      } else {
        Class<? extends UIMidiTemplateControls> controlsClass = this.registry.midiTemplateControls.get(midiTemplateClass);
        if (controlsClass != null) {
          try {
            return controlsClass.getConstructor().newInstance();
          } catch (Exception x) {
            LXStudio.error(x, "Unhandled exception creating UIMidiTemplateControls of type: " + controlsClass);
          }
        }
        return new UIMidiTemplateControls.Missing<>();
      }
    }

    /**
     * Exact-class check using the same key as instantiateParameterControl; a null parameter yields
     * false.
     */
    public boolean hasParameterControl(LXParameter parameter) {
      if (parameter != null) {
        return this.registry.parameterControls.containsKey(parameter.getClass());
      }
      return false;
    }

    /**
     * Builds the child control of an aggregate parameter through the three-argument constructor
     * that addUIParameterControl checked. Returns null when no control is registered for the exact
     * class, or after logging when construction fails.
     */
    public UI2dComponent instantiateParameterControl(AggregateParameter parameter, LXParameter child) {
      Class<? extends ParameterControl<?>> parameterControlClass = this.registry.parameterControls.get(parameter.getClass());
      if (parameterControlClass != null) {
        try {
          return (UI2dComponent) parameterControlClass.getConstructor(zenmedor.glx.ui.UI.class, parameter.getClass(), LXParameter.class).newInstance(lx.ui, parameter, child);
        } catch (Exception x) {
          LX.error(x, "LXStudio.instantiateParameterControl failed, " + parameterControlClass +
              " must have a public constructor with args (zenmedor.glx.ui.UI ui, "
              + parameter.getClass().getName() + " parent, LXParameter child): " + x.getMessage());
        }
      }
      return null;
    }

    /**
     * Two-argument counterpart. The constructor is looked up with the parameter's runtime class,
     * which equals the registered key because the map lookup is exact. Returns null on a miss or a
     * failure.
     */
    public UI2dComponent instantiateParameterControl(LXParameter parameter) {
      Class<? extends ParameterControl<?>> parameterControlClass = this.registry.parameterControls.get(parameter.getClass());
      if (parameterControlClass != null) {
        try {
          return (UI2dComponent) parameterControlClass.getConstructor(zenmedor.glx.ui.UI.class, parameter.getClass()).newInstance(lx.ui, parameter);
        } catch (Exception x) {
          LX.error(x, "LXStudio.instantiateParameterControl failed, " + parameterControlClass +
              " must have a public constructor with args (zenmedor.glx.ui.UI ui, "
              + parameter.getClass().getName() + " parameter): " + x.getMessage());
        }
      }
      return null;
    }

    /**
     * JSON keys for the UI state that save writes and load reads.
     */
    private static final String KEY_LEFT_PANE_ACTIVE_SECTION = "leftPaneActiveSection";
    private static final String KEY_AUDIO_EXPANDED = "audioExpanded";
    private static final String KEY_ENVELOP_EXPANDED = "envelopExpanded";
    private static final String KEY_REAPER_EXPANDED = "reaperExpanded";
    private static final String KEY_PALETTE_EXPANDED = "paletteExpanded";
    private static final String KEY_CAMERA_EXPANDED = "cameraExpanded";
    private static final String KEY_FIXTURE_INSPECTOR_EXPANDED = "fixtureInspectorExpanded";
    private static final String KEY_VIEWS_EXPANDED = "viewsExpanded";
    private static final String KEY_SOUND_STAGE_EXPANDED = "soundStageExpanded";
    private static final String KEY_MIXER_CENTERED = "mixerCentered";
    private static final String KEY_PREVIEW = "preview";
    private static final String KEY_PREVIEW_AUX = "previewAux";

    /**
     * Writes the left pane's active section, the expanded state of eight collapsible sections,
     * whether the mixer's performance view is centred, and both previews as nested objects.
     */
    public void save(LX lx, JsonObject object) {
      object.addProperty(KEY_LEFT_PANE_ACTIVE_SECTION, this.mainContext.leftPane.getActiveSection());
      object.addProperty(KEY_AUDIO_EXPANDED, this.mainContext.leftPane.audio.isExpanded());
      object.addProperty(KEY_ENVELOP_EXPANDED, this.mainContext.leftPane.envelop.isExpanded());
      object.addProperty(KEY_REAPER_EXPANDED, this.mainContext.leftPane.reaper.isExpanded());
      object.addProperty(KEY_PALETTE_EXPANDED, this.mainContext.leftPane.palette.isExpanded());
      object.addProperty(KEY_CAMERA_EXPANDED, this.mainContext.leftPane.camera.isExpanded());
      object.addProperty(KEY_MIXER_CENTERED, this.mainContext.bottomTray.mixer.centerPerformanceView.isOn());
      object.addProperty(KEY_FIXTURE_INSPECTOR_EXPANDED, this.mainContext.leftPane.fixtureInspector.isExpanded());
      object.addProperty(KEY_VIEWS_EXPANDED, this.mainContext.leftPane.views.isExpanded());
      object.addProperty(KEY_SOUND_STAGE_EXPANDED, this.mainContext.leftPane.soundStage.isExpanded());

      object.add(KEY_PREVIEW, LXSerializable.Utils.toObject(lx, LXStudio.this.ui.preview));
      object.add(KEY_PREVIEW_AUX, LXSerializable.Utils.toObject(lx, LXStudio.this.ui.previewAux));
    }

    /**
     * An absent key leaves the section as it is.
     */
    private void loadCollapsibleSection(JsonObject object, String key, UICollapsibleSection section) {
      if (object.has(key)) {
        section.setExpanded(object.get(key).getAsBoolean());
      }
    }

    /**
     * Reads each key only if it is present, so a partial object keeps the current pane state. The
     * previews differ: each is reset to its defaults when its key is missing.
     */
    public void load(LX lx, JsonObject object) {
      if (object.has(KEY_LEFT_PANE_ACTIVE_SECTION)) {
        this.mainContext.leftPane.setActiveSection(object.get(KEY_LEFT_PANE_ACTIVE_SECTION).getAsInt());
      }
      loadCollapsibleSection(object, KEY_AUDIO_EXPANDED, this.mainContext.leftPane.audio);
      loadCollapsibleSection(object, KEY_ENVELOP_EXPANDED, this.mainContext.leftPane.envelop);
      loadCollapsibleSection(object, KEY_REAPER_EXPANDED, this.mainContext.leftPane.reaper);
      loadCollapsibleSection(object, KEY_PALETTE_EXPANDED, this.mainContext.leftPane.palette);
      loadCollapsibleSection(object, KEY_CAMERA_EXPANDED, this.mainContext.leftPane.camera);
      loadCollapsibleSection(object, KEY_FIXTURE_INSPECTOR_EXPANDED, this.mainContext.leftPane.fixtureInspector);
      loadCollapsibleSection(object, KEY_VIEWS_EXPANDED, this.mainContext.leftPane.views);
      loadCollapsibleSection(object, KEY_SOUND_STAGE_EXPANDED, this.mainContext.leftPane.soundStage);
      // The mixer centring flag is read through LXSerializable.Utils.loadBoolean rather than an
      // explicit presence check.
      LXSerializable.Utils.loadBoolean(this.mainContext.bottomTray.mixer.centerPerformanceView, object, KEY_MIXER_CENTERED);

      if (object.has(KEY_PREVIEW)) {
        this.preview.load(lx, object.getAsJsonObject(KEY_PREVIEW));
      } else {
        LXSerializable.Utils.resetObject(lx, preview);
      }
      if (object.has(KEY_PREVIEW_AUX)) {
        this.previewAux.load(lx, object.getAsJsonObject(KEY_PREVIEW_AUX));
      } else {
        LXSerializable.Utils.resetObject(lx, this.previewAux);
      }
    }

    /**
     * Each owned overlay is cleared from the context overlay before it is disposed, and the
     * superclass dispose runs last.
     */
    @Override
    public void dispose() {
      clearContextOverlay(this.preferences);
      this.preferences.dispose();
      clearContextOverlay(this.snapshotViewer);
      this.snapshotViewer.dispose();
      super.dispose();
    }
  }

  /**
   * Retrieve the version of the studio application
   *
   * @return Version string
   */
  public static String version() {
    return VERSION;
  }

}
