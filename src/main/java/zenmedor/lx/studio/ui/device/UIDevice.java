/*
 * Panel for one device, made of a padded content area for the device's controls and, to its right,
 * a strip with an add-modulator button and one UIDeviceModulator per modulator. When the component
 * has a modulation engine, a listener mirrors it by adding and removing modulator views and
 * routing each modulation to the view of its source. dispose detaches that listener. The content
 * target sends children added to the panel into the content area, and onReflow keeps the strip
 * after the content and sizes the panel to hold both.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UICopy;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LXComponent;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.clipboard.LXClipboardComponent;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.modulation.LXModulationContainer;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulation.LXParameterModulation;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.parameter.StringParameter;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.pattern.PatternRack;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIDeviceModulator;

import java.util.ArrayList;
import java.util.List;

public class UIDevice extends UI2dContainer implements UIFocus, UICopy {

  public static final float PADDING = 4;
  public static final float CONTENT_Y = 20;
  public static final float HEIGHT = 168;

  public final LXComponent component;

  private final UI2dContainer content;
  private final UI2dContainer modulators;
  /**
   * Same order as the engine's modulators; entry k here is child k + 1 of the strip, after the add
   * button.
   */
  private final List<UIDeviceModulator> uiModulators = new ArrayList<>();
  /**
   * Stays null when the component has no modulation engine, and then no listener is attached.
   */
  private LXModulationEngine modulation = null;

  private final LXModulationEngine.Listener modulationListener = new LXModulationEngine.Listener() {
    @Override
    public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {
      addModulator(modulator);
    }

    @Override
    public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {
      UIDeviceModulator uiModulator = findSource(modulator);
      if (uiModulator != null) {
        uiModulators.remove(uiModulator);
        uiModulator.removeFromContainer().dispose();
      }
    }

    @Override
    public void modulationAdded(LXModulationEngine engine, LXParameterModulation modulation) {
      // A modulation whose source has no view is dropped; findSource also matches parameters owned
      // by a modulator.
      UIDeviceModulator uiModulator = findSource(modulation.source);
      if (uiModulator != null) {
        uiModulator.addModulation(modulation);
      }
    }

    @Override
    public void modulationRemoved(LXModulationEngine engine, LXParameterModulation modulation) {
      UIDeviceModulator uiModulator = findSource(modulation.source);
      if (uiModulator != null) {
        uiModulator.removeModulation(modulation);
      }
    }
  };

  @SuppressWarnings({ "unchecked", "rawtypes" })
  protected UIDevice(LXStudio.UI ui, LXDeviceComponent device) {
    // Builds the frame with zero content width, then lets the device's controls class fill it; the
    // raw cast skips generic checks, hence the suppressed warnings.
    this(ui, device, 0);
    ((UIDeviceControls) ui.instantiateDeviceControls(device)).buildDeviceControls(ui, this, device);
  }

  protected UIDevice(LXStudio.UI ui, LXComponent component, float contentWidth) {
    // Starting width is the content plus padding on both sides; onReflow widens it to include the
    // modulator strip.
    super(ui, 0, 0, contentWidth + 2 * PADDING, HEIGHT);
    this.component = component;
    setBackgroundColor(ui.theme.deviceBackgroundColor);
    setFocusBackgroundColor(ui.theme.deviceFocusedBackgroundColor);
    setBorderRounding(4);
    setTitle(component.label);

    // The strip is as tall as the panel, with 4 px between entries.
    this.modulators = UI2dContainer.newHorizontalContainer(HEIGHT, 4);
    this.modulators.addToContainer(this);
    // Content sits below a 20 px title band, inset by the padding, and fills the rest of the
    // height: 168 - 20 - 4 = 144 px.
    this.content = new UI2dContainer(PADDING, CONTENT_Y, contentWidth, HEIGHT - CONTENT_Y - PADDING);
    // From here on, children added to the panel land in the content area rather than on the panel
    // itself.
    setContentTarget(this.content);

    if (component instanceof LXModulationContainer container) {
      this.modulation = container.getModulationEngine();
      new UIButton.Action(0, 4, 16, 16, "+") {
        @Override
        protected void onToggle(boolean on) {
          if (on) {
            ui.deviceModulatorPicker.show(container, this);
          }
        }
      }
      .setDescription("Add a modulator to this device")
      .addToContainer(this.modulators);
      // Views for modulators that already exist are built here; the listener covers later changes.
      this.modulation.modulators.forEach(this::addModulator);
      this.modulation.addListener(this.modulationListener);
    }
    // Positions and width are set once here because nothing else triggers a reflow during
    // construction.
    onReflow();
  }

  public static UIDevice newDevice(LXStudio.UI ui, LXDeviceComponent device) {
    // Pattern racks get their own subclass, and every other device uses the generic panel.
    return (device instanceof PatternRack rack) ? new UIPatternRackDevice(ui, rack) : new UIDevice(ui, device);
  }

  public UIDevice setTitle(StringParameter title) {
    // The panel redraws whenever the title text changes.
    addListener(title, this.redraw);
    return this;
  }

  @Override
  public LXClipboardItem onCopy() {
    // Only patterns and effects can be copied; any other component returns null.
    return switch (this.component) {
      case LXPattern pattern -> new LXClipboardComponent.Pattern(pattern);
      case LXEffect effect -> new LXClipboardComponent.Effect(effect);
      default -> null;
    };
  }

  private void addModulator(LXModulator modulator) {
    UIDeviceModulator uiModulator = new UIDeviceModulator((LXStudio.UI) getUI(), (LXModulationContainer) this.component, modulator);
    // Inserts at the modulator's engine index, clamped to the current view count. For example,
    // engine index 3 with 2 views inserts at 2, and an index of -1 for an unknown modulator
    // becomes 0.
    int index = Math.min(this.modulation.modulators.indexOf(modulator), this.uiModulators.size());
    this.uiModulators.add(Math.max(0, index), uiModulator);
    // Index 0 of the strip is the add button
    uiModulator.addToContainer(this.modulators, this.uiModulators.indexOf(uiModulator) + 1);
    // Modulations that already use this modulator as a source show up on the new view at once.
    this.modulation.getModulations(modulator).forEach(uiModulator::addModulation);
  }

  private UIDeviceModulator findSource(LXParameter source) {
    for (UIDeviceModulator uiModulator : this.uiModulators) {
      // Matching is by identity, so a parameter whose parent is the modulator also resolves to
      // that modulator's view.
      if ((source == uiModulator.getModulator()) || (source.getParent() == uiModulator.getModulator())) {
        return uiModulator;
      }
    }
    return null;
  }

  /**
   * Switches the panel to a horizontal layout and adds a 100 px column. The column holds a label
   * per pattern for a pattern rack, with a button below that opens the content picker for the
   * target.
   */
  protected UI2dContainer addContentPicker(LXStudio.UI ui, LXComponent target) {
    setLayout(Layout.HORIZONTAL, 4);
    final UI2dContainer patterns = UI2dContainer.newVerticalContainer(100, 2);
    if (target instanceof PatternRack rack) {
      addListener(rack.patternEngine.numPatternsChanged, p -> {
        patterns.removeAllChildren();
        for (LXPattern pattern : rack.patternEngine.patterns) {
          new UILabel(0, 0, 100, 16, pattern.getLabel()).addToContainer(patterns);
        }
      }, true);
    }
    final UI2dContainer list = UI2dContainer.newVerticalContainer(100, 2, patterns, new UIButton.Action(0, 0, 100, 16, "+ Add") {
      @Override
      protected void onToggle(boolean on) {
        if (on) {
          ui.contentPicker.show(target, this);
        }
      }
    });
    list.addToContainer(this);
    return list;
  }

  // Added to the panel itself (e.g. its title bar) by pointing the content target back at it for a moment
  protected UIDevice addTopLevelComponent(UI2dComponent component) {
    setContentTarget(this);
    component.addToContainer(this);
    // Restored right away so later children go to the content area again.
    setContentTarget(this.content);
    return this;
  }

  @Override
  protected void onReflow() {
    // Skipped until the constructor has assigned content.
    if (this.content != null) {
      // The strip starts one padding past the content, and the width adds a third padding after
      // the strip. For example, content 200 and strip 60 give strip x = 208 and width 272.
      this.modulators.setX(2 * PADDING + this.content.getWidth());
      setWidth(3 * PADDING + this.content.getWidth() + this.modulators.getWidth());
    }
  }

  @Override
  public void dispose() {
    if (this.modulation != null) {
      // Detached here so the engine keeps no reference to a disposed panel.
      this.modulation.removeListener(this.modulationListener);
    }
    super.dispose();
  }
}
