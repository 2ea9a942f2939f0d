/*
 * Builds a two-page right column switched by a toggle set. The modulation page has an add button
 * above a container of modulator views, and the MIDI page holds the computer keyboard controls.
 * The modulation page mirrors the engine's global modulators: a listener registered with the
 * modulation engine rebuilds every view whenever a modulator or a modulation is added or removed.
 * dispose must unregister that listener. Resizing keeps both pages at the pane height less the tab
 * row.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIToggleSet;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulation.LXParameterModulation;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.modulation.UIDeviceModulator;
import zenmedor.lx.studio.ui.modulation.UIModulatorPicker;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Design-mode right column: global modulators, or the computer MIDI keyboard settings.
 */
public class UIRightPane extends UI2dContainer {

  public static final int WIDTH = 244;
  private static final int TAB_HEIGHT = 20;
  private static final String[] SECTIONS = { "Modulation", "MIDI" };

  private final LXStudio.UI ui;
  private final LXStudio lx;
  /**
   * A value of 0 selects the modulation page and 1 selects the MIDI page.
   */
  private final DiscreteParameter activeSection = new DiscreteParameter("Section", SECTIONS);
  private final UI2dScrollPane modulation, midi;
  private final UI2dContainer modulators;
  /**
   * Holds the views now in the modulators container, kept so the next rebuild can remove and
   * dispose them.
   */
  private final List<UIDeviceModulator> uiModulators = new ArrayList<>();
  private final UIModulatorPicker modulatorPicker;

  /**
   * Every event, whatever it changes, triggers a full rebuild rather than an update of a single
   * view.
   */
  private final LXModulationEngine.Listener modulationListener = new LXModulationEngine.Listener() {
    public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {
      rebuildModulators();
    }
    public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {
      rebuildModulators();
    }
    public void modulationAdded(LXModulationEngine engine, LXParameterModulation modulation) {
      rebuildModulators();
    }
    public void modulationRemoved(LXModulationEngine engine, LXParameterModulation modulation) {
      rebuildModulators();
    }
  };

  public UIRightPane(LXStudio.UI ui, LXStudio lx) {
    // Anchored to the right edge: x is the UI width less the pane width.
    super(ui.getWidth() - WIDTH, UIToolbar.HEIGHT, WIDTH, ui.getHeight() - UIToolbar.HEIGHT - UIStatusBar.HEIGHT - 390);
    this.ui = ui;
    this.lx = lx;
    setBackgroundColor(ui.theme.paneBackgroundColor);
    new UIToggleSet(4, 0, WIDTH - 8, 16, this.activeSection).addToContainer(this);

    this.modulatorPicker = new UIModulatorPicker(ui, true);
    this.modulation = page(ui);
    UIButton add = (UIButton) new UIButton.Action(0, 0, WIDTH - 16, 16, "+ Add Modulator") {
      @Override
      public void onClick() {
        // The picker opens under this button and targets the global modulation engine.
        modulatorPicker.show(lx.engine.modulation, this);
      }
    }.setDescription("Add a global modulator");
    add.addToContainer(this.modulation);
    this.modulators = UI2dContainer.newVerticalContainer(WIDTH - 8, 4);
    this.modulators.addToContainer(this.modulation);

    // The label column is 60 px wide, and the control gets the rest after two 8 px deductions: 244
    // - 8 - 60 - 8 = 168 px.
    final float lw = 60, cw = WIDTH - 8 - lw - 8;
    this.midi = page(ui);
    this.midi.addChildren(
      new UIButton(WIDTH - 8, 16, lx.engine.midi.computerKeyboardEnabled).setLabel("Computer MIDI Keyboard").setUseCommandEngine(false),
      UI2dContainer.newHorizontalContainer(16, 4, new UILabel.Control(ui, 0, 0, lw, 16, "Channel"), new UIDropMenu(0, 0, cw, 16, lx.engine.midi.computerKeyboardChannel)),
      UI2dContainer.newHorizontalContainer(16, 4, new UILabel.Control(ui, 0, 0, lw, 16, "Octave"), new UIDropMenu(0, 0, cw, 16, lx.engine.midi.computerKeyboardOctave)),
      UI2dContainer.newHorizontalContainer(16, 4, new UILabel.Control(ui, 0, 0, lw, 16, "Velocity"), new UIDropMenu(0, 0, cw, 16, lx.engine.midi.computerKeyboardVelocity))
    );

    // Fills the views once before listening, so modulators that already exist at build time
    // appear.
    rebuildModulators();
    lx.engine.modulation.addListener(this.modulationListener);
    addListener(this.activeSection, p -> {
      this.modulation.setVisible(this.activeSection.getValuei() == 0);
      this.midi.setVisible(this.activeSection.getValuei() == 1);
    }, true);
  }

  private UI2dScrollPane page(LXStudio.UI ui) {
    UI2dScrollPane page = (UI2dScrollPane) new UI2dScrollPane(ui, 0, TAB_HEIGHT, WIDTH, this.height - TAB_HEIGHT)
      .setLayout(Layout.VERTICAL, 4);
    page.scrollContent.setPadding(4);
    page.addToContainer(this);
    return page;
  }

  private void rebuildModulators() {
    for (UIDeviceModulator uiModulator : this.uiModulators) {
      // Old views are detached and disposed before the list is cleared, so none of them stays in
      // the container.
      uiModulator.removeFromContainer().dispose();
    }
    this.uiModulators.clear();
    for (LXModulator modulator : this.lx.engine.modulation.modulators) {
      UIDeviceModulator uiModulator = new UIDeviceModulator(this.ui, this.lx.engine.modulation, modulator);
      uiModulator.addToContainer(this.modulators);
      this.uiModulators.add(uiModulator);
      // Each new view is given the modulations the engine holds for its modulator.
      this.lx.engine.modulation.getModulations(modulator).forEach(uiModulator::addModulation);
    }
  }

  public UIRightPane toggleActiveSection() {
    // 1 - value flips between the two pages: 0 becomes 1 and 1 becomes 0.
    this.activeSection.setValue(1 - this.activeSection.getValuei());
    return this;
  }

  @Override
  protected void onResize() {
    super.onResize();
    this.modulation.setHeight(this.height - TAB_HEIGHT);
    this.midi.setHeight(this.height - TAB_HEIGHT);
  }

  @Override
  public void dispose() {
    // Unregistering first stops engine events from rebuilding views in a disposed pane; the picker
    // made in the constructor is disposed here as well.
    this.lx.engine.modulation.removeListener(this.modulationListener);
    this.modulatorPicker.dispose();
    super.dispose();
  }
}
