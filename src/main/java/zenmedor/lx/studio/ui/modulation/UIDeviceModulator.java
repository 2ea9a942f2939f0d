/*
 * Renders one modulator of a device as a fixed 208 by 160 card with three parts: a title bar of
 * buttons, a content area filled by type-specific controls, and a bottom strip for the parameter
 * modulations driven from this card. Title buttons on the left are placed left to right and those
 * on the right are placed right to left. The running offsets lineX1 and lineX2 record where each
 * group ends, and onDraw draws a line between them. The content target is set before the
 * UIModulatorControls instance builds its controls. The public add and remove methods forward to
 * the nested UIModulations strip, which keeps a list plus a selected index and shows one
 * modulation at a time.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.GLX;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.UITriggerTarget;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIContextMenu;
import zenmedor.glx.ui.component.UIDiscreteColorBox;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIMidiFilter;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXComponent;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.midi.LXMidiListener;
import zenmedor.lx.modulation.LXCompoundModulation;
import zenmedor.lx.modulation.LXModulationContainer;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulation.LXParameterModulation;
import zenmedor.lx.modulation.LXTriggerModulation;
import zenmedor.lx.modulator.LXMacroModulator;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.modulator.LXPeriodicModulator;
import zenmedor.lx.modulator.LXTriggerSource;
import zenmedor.lx.modulator.LXTriggerTarget;
import zenmedor.lx.modulator.MacroSwitches;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.EnumParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

public class UIDeviceModulator extends UIModulator implements UITriggerTarget {

  private static final float TOP_MARGIN = 4;
  private static final float PADDING = 4;
  private static final float CONTENT_Y = 16;
  private static final int COLOR_WIDTH = 10;

  protected static final int RUNNING_WIDTH = 12;
  protected static final int LOOP_WIDTH = 18;
  protected static final int RESET_WIDTH = 12;
  protected static final int TRIGGER_WIDTH = 16;
  protected static final int MAP_WIDTH = 24;

  private static final int WIDTH = 208;

  private static final int HEIGHT = 160;

  /**
   * Height limit passed to showModulatorError when the modulator reports a crash.
   */
  public static final int MAX_CONTROLS_HEIGHT = 126;

  /**
   * lineX1 is the x just past the last left title button and lineX2 the x just before the first
   * right one; together they bound the line drawn in onDraw.
   */
  private final float lineX1;
  private final float lineX2;

  private final LXModulationContainer device;
  private final UIModulations uiModulations;
  private final LXModulator modulator;
  private final UIModulatorControls controls;

  public UIDeviceModulator(LXStudio.UI ui, LXModulationContainer device, LXModulator modulator) {
    super(ui, modulator, 0, TOP_MARGIN, WIDTH, HEIGHT);
    this.device = device;
    this.modulator = modulator;

    // TITLE BAR BUTTONS

    new UIButton(0, 0, RUNNING_WIDTH, 12)
      .setParameter(modulator.running)
      .setTriggerable(true)
      .setLabel("")
      .setBorderRounding(2)
      .addToContainer(this);

    // The left group starts at 16, past the 12-wide running button plus a 4 gap. Each optional
    // button advances by its width plus 4: reset 16, trigger 20, loop 22. For example, a modulator
    // with reset and loop buttons ends with lineX1 = 16 + 16 + 22 = 54.
    float lineX1 = 16;
    if (this.modulator instanceof LXModulator.ResetButton) {
      new UIButton.Trigger(ui, this.modulator.reset, lineX1, 0)
        .setIcon(ui.theme.iconReset)
        .setTriggerable(true)
        .setBorderRounding(2)
        .setWidth(RESET_WIDTH)
        .addToContainer(this);
      lineX1 += 16;
    }
    if (this.modulator instanceof LXModulator.TriggerButton) {
      new UIButton(lineX1, 0, TRIGGER_WIDTH, 12)
        .setIcon(ui.theme.iconTrigger)
        .setParameter(modulator.trigger)
        .setTriggerable(true)
        .setBorderRounding(4)
        .addToContainer(this);
      lineX1 += 20;
    }
    if (this.modulator instanceof LXPeriodicModulator periodic) {
      new UIButton(lineX1, 0, LOOP_WIDTH, 12)
        .setIcon(ui.theme.iconLoop)
        .setParameter(periodic.looping)
        .setTriggerable(true)
        .addToContainer(this);
      lineX1 += 22;
    }
    this.lineX1 = lineX1;
    // The right group starts left of the color box: 208 - 4 - 10 = 194. Each button is placed at
    // lineX2 minus its width, then lineX2 moves past it plus a 4 gap; a map button lands at 170
    // and leaves lineX2 at 166.
    float lineX2 = this.width - PADDING - COLOR_WIDTH;

    UIButton triggerButton = null;
    UIButton mapButton = null;
    UIMidiFilter midiButton = null;
    UI2dComponent macroExclusiveButton = null;
    UI2dComponent macroSizeButton = null;

    if (this.modulator.isMappingSource()) {
      mapButton = new UIMappingButton.Parameter(
        ui,
        device.getModulationEngine(),
        getModulationSourceUI(),
        lineX2 - MAP_WIDTH, 0, MAP_WIDTH, 12
      );
      lineX2 -= 28;
    }

    if (this.modulator instanceof LXTriggerSource triggerSource) {
      triggerButton = new UIMappingButton.Trigger(
        ui,
        device.getModulationEngine(),
        triggerSource.getTriggerSource(),
        lineX2 - TRIGGER_WIDTH, 0,
        TRIGGER_WIDTH,
        12
      );
      lineX2 -= 4 + TRIGGER_WIDTH;
    }

    if (this.modulator instanceof LXMacroModulator macro) {
      macroSizeButton = UIModulator.newMacroSizeButton(ui, this, macro, lineX2 - 12, 0);
      lineX2 -= 16;
      if (macro instanceof MacroSwitches switches) {
        macroExclusiveButton = UIModulator.newMacroExclusiveButton(ui, this, switches, lineX2 - 12, 0);
        lineX2 -= 16;
      }
    }

    if (this.modulator instanceof LXMidiListener) {
      midiButton = new UIMidiFilter(ui, lineX2 - 12, 0, this.modulator.midiFilter)
        .setOverlayPosition(UIMidiFilter.OverlayPosition.TOP_LEFT);
      lineX2 -= 16;
    }

    // Positions were computed right to left, but the buttons are added to the container left to
    // right, from midi filter through to map button.
    if (midiButton != null) {
      midiButton.addToContainer(this);
    }
    if (macroExclusiveButton !=  null) {
      macroExclusiveButton.addToContainer(this);
    }
    if (macroSizeButton != null) {
      macroSizeButton.addToContainer(this);
    }
    if (triggerButton != null) {
      triggerButton.addToContainer(this);
    }
    if (mapButton != null) {
      mapButton.addToContainer(this);
    }
    this.lineX2 = lineX2;

    // COLOR BOX
    new UIDiscreteColorBox(ui, this.modulator.modulationColor, this.width - COLOR_WIDTH, 1, COLOR_WIDTH, COLOR_WIDTH)
      .addToContainer(this);

    // The strip fills the bottom 14 pixels. The content container runs from y 16 down to just
    // above it, so it is 160 - 16 - 14 = 130 high.
    this.uiModulations = new UIModulations(0, getContentHeight() - UIModulations.HEIGHT, getContentWidth());
    this.uiModulations.addToContainer(this);

    final UI2dContainer content = new UI2dContainer(0, CONTENT_Y, width, height - CONTENT_Y - UIModulations.HEIGHT);
    setContentTarget(content);

    this.controls = ui.instantiateModulatorControls(modulator);
    this.controls.buildModulatorControls(ui, this, modulator);

    addListener(this.modulator.crashed, (p) -> {
      showModulatorError(ui, this.modulator, MAX_CONTROLS_HEIGHT);
    });
  }

  public void addModulation(LXParameterModulation modulation) {
    this.uiModulations.addModulation(modulation);
  }

  public void removeModulation(LXParameterModulation modulation) {
    this.uiModulations.removeModulation(modulation);
  }

  @Override
  protected void onDraw(UI ui, VGraphics vg) {
    // Line across the title bar between the left and right button groups
    vg.strokeColor(ui.theme.controlBackgroundColor);
    vg.beginPath();
    // y 6 is the vertical middle of the 12-high title buttons.
    vg.line(lineX1, 6, lineX2, 6);
    vg.stroke();
  }

  /**
   * Holds the modulations shown on this card in insertion order, plus modulationIndex into that
   * list. Only the entry at that index is displayed. Compound modulations get polarity and range
   * editors; trigger modulations get a mode menu or a fixed label.
   */
  class UIModulations extends UI2dContainer {

    private static final float PADDING = 4;
    private static final float HEIGHT = 14;

    private static final float POLARITY_WIDTH = 24;
    private static final float AMOUNT_WIDTH = 40;

    private int modulationIndex = 0;
    private final List<LXParameterModulation> modulations = new ArrayList<LXParameterModulation>();

    private final UILabel label;
    private final UIDoubleBox range;
    private final UIButton polarity;
    private final UILabel trigger;
    private final UIDropMenu triggerMode;

    UIModulations(float x, float y, float w) {
      super(x, y, w, HEIGHT);
      // The label fills the left side, and the polarity and range controls are right-aligned. The
      // trigger label and mode menu start at polarity's x and are 68 wide, which exactly covers
      // polarity, gap and range (24 + 4 + 40). Every child starts hidden until selectModulation
      // shows it.
      addChildren(
        this.label = (UILabel) new UIModulationLabel(0, 0, w - 2*PADDING - AMOUNT_WIDTH - POLARITY_WIDTH, HEIGHT)
          .setLabel("")
          .setPadding(4)
          .setBackgroundColor(UIDeviceModulator.this.ui.theme.controlBackgroundColor)
          .setBorderColor(UIDeviceModulator.this.ui.theme.controlBorderColor)
          .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
          .setFont(UIDeviceModulator.this.ui.theme.getControlFont())
          .setVisible(false),

        this.polarity = (UIButton) new UIButton(w - AMOUNT_WIDTH - PADDING - POLARITY_WIDTH, 0, POLARITY_WIDTH, HEIGHT)
          .setVisible(false),

        this.range = (UIDoubleBox) new UIDoubleBox(w - AMOUNT_WIDTH, 0, AMOUNT_WIDTH, HEIGHT)
          .setEnabled(false)
          .setVisible(false),

        this.trigger = (UILabel) new UILabel.Box(UIDeviceModulator.this.ui, w - AMOUNT_WIDTH - PADDING - POLARITY_WIDTH, 0, 68, HEIGHT, "Trig → Trig")
          .setTextOffset(PADDING, 0)
          .setVisible(false),

        this.triggerMode = (UIDropMenu) new UIDropMenu(w - AMOUNT_WIDTH - PADDING - POLARITY_WIDTH, 0, 68, HEIGHT)
          .setDirection(UIDropMenu.Direction.UP)
          .setMenuWidth(120)
          .setEnabled(false)
          .setVisible(false)
      );
    }

    class UIModulationLabel extends UILabel implements UIFocus {

      UIModulationLabel(float x, float y, float w, float h) {
        super(x, y, w, h);
      }

      @Override
      protected void onDraw(UI ui, VGraphics vg) {
        super.onDraw(ui, vg);
        // The drop triangle appears only when there is more than one modulation to choose from.
        if (modulations.size() > 1) {
          UIDropMenu.drawTriangle(ui, this, vg, this.textOffsetY);
        }
      }

      @Override
      public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
        // Builds one menu action per modulation. The final copy ii lets each lambda remember its
        // own index, and choosing an action sets that index and shows the modulation.
        if (modulations.size() > 1) {
          UIContextActions.Action[] actions = new UIContextActions.Action[modulations.size()];
          int i = 0;
          for (LXParameterModulation modulation : modulations) {
            final int ii = i;
            actions[i] = UIContextActions.createAction(getModulationLabel(modulation), (ui) -> {
              modulationIndex = ii;
              selectModulation(modulation);
            });
            ++i;
          }
          final UIContextMenu contextMenu = new UIContextMenu(mx, my, width, 0).setActions(actions);
          // Moves the menu up by its own height so it opens upward from the label.
          contextMenu.setPosition(this, 0, -contextMenu.getHeight());
          UIDeviceModulator.this.ui.showContextOverlay(contextMenu);
        }
      }

      @Override
      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        // Up and down step through the modulations with wraparound; other keys are left
        // unconsumed.
        if (keyCode == KeyEvent.VK_UP) {
          keyEvent.consume();
          selectModulation(-1);
        } else if (keyCode == KeyEvent.VK_DOWN) {
          keyEvent.consume();
          selectModulation(1);
        }

      }
    }

    private LXModulationEngine getModulationEngine() {
      return device.getModulationEngine();
    }

    private void removeModulation() {
      // This guard makes the method a no-op on an empty list, where the index is 0 and the size is
      // 0. Removal is issued as an LX command chosen by modulation type; any other type is logged
      // and left in place.
      if (this.modulationIndex < this.modulations.size()) {
        LXParameterModulation modulation = this.modulations.get(this.modulationIndex);
        if (modulation instanceof LXCompoundModulation compoundModulation) {
          getLX().command.perform(new LXCommand.Modulation.RemoveModulation(getModulationEngine(), compoundModulation));
        } else if (modulation instanceof LXTriggerModulation triggerModulation) {
          getLX().command.perform(new LXCommand.Modulation.RemoveTrigger(getModulationEngine(), triggerModulation));
        } else {
          GLX.error("Cannot remove unknown modulation type: " + modulation);
        }
      }
    }

    private void addModulation(LXParameterModulation modulation) {
      this.modulations.add(modulation);
      // Selects the newly added entry: the index is set to the end, and a delta of 0 applies it
      // without moving.
      this.modulationIndex = this.modulations.size() - 1;
      selectModulation(0);
    }

    private void removeModulation(LXParameterModulation modulation) {
      int index = this.modulations.indexOf(modulation);
      if (index >= 0) {
        this.modulations.remove(index);
        // If the removed entry was at or before the selection, the index steps back one, never
        // below 0. With [a, b, c] and c selected (index 2), removing a gives index 1, still c.
        // Removing c itself gives index 1, so b is shown. Removals after the selection leave the
        // display untouched, and unknown modulations are ignored.
        if (this.modulationIndex >= index) {
          this.modulationIndex = Math.max(0, this.modulationIndex - 1);
          selectModulation(0);
        }
      }
    }

    private void selectModulation(int delta) {
      int numModulations = this.modulations.size();
      if (numModulations > 0) {
        // Adding numModulations before the modulo keeps the result non-negative when delta is -1.
        // For example, index 0 with 3 entries gives (0 - 1 + 3) % 3 = 2, wrapping to the last
        // entry.
        this.modulationIndex = (this.modulationIndex + delta + numModulations) % numModulations;
      } else {
        this.modulationIndex = 0;
      }
      // With an empty list the index is 0, which is not below 0, so the null branch clears the
      // strip.
      if (this.modulationIndex < numModulations) {
        selectModulation(this.modulations.get(this.modulationIndex));
      } else {
        selectModulation((LXParameterModulation) null);
      }
    }

    private String getModulationLabel(LXParameterModulation modulation) {
      // The target is labeled relative to this device. When the modulation's source is not this
      // card's modulator, the source label is prefixed with an arrow.
      String label = modulation.target.getCanonicalLabel((LXComponent) device);
      if (modulation.source != modulator) {
        label = modulation.source.getLabel() + " → " + label;
      }
      return label;
    }

    private void selectModulation(LXParameterModulation modulation) {
      // Hides every control and unbinds its parameter so nothing stays attached to a modulation
      // that is no longer shown.
      if (modulation == null) {
        this.label.setVisible(false);
        this.label.setLabel("");
        this.polarity.removeParameter();
        this.polarity.setVisible(false);
        this.range.setVisible(false);
        this.range.setParameter(null);
        this.range.setEnabled(false);
        this.trigger.setVisible(false);
        this.triggerMode.setParameter(null);
        this.triggerMode.setEnabled(false);
        this.triggerMode.setVisible(false);
      } else {
        this.label.setLabel(getModulationLabel(modulation));
        this.label.setVisible(true);
        // Trigger modulations show the mode menu when getModeParameter returns one, and otherwise
        // the fixed "Trig → Trig" label. Any type other than compound or trigger throws.
        switch (modulation) {
          case LXCompoundModulation compoundModulation -> {
            this.polarity.setParameter(compoundModulation.polarity);
            this.range.setParameter(compoundModulation.range);
            this.range.setEnabled(true);
            this.polarity.setVisible(true);
            this.range.setVisible(true);
            this.trigger.setVisible(false);
            this.triggerMode.setParameter(null);
            this.triggerMode.setEnabled(false);
            this.triggerMode.setVisible(false);
          }
          case LXTriggerModulation triggerModulation -> {
            this.polarity.removeParameter();
            this.polarity.setVisible(false);
            this.range.setVisible(false);
            this.range.setParameter(null);
            this.range.setEnabled(false);
            EnumParameter<?> triggerMode = triggerModulation.getModeParameter();
            this.triggerMode.setParameter(triggerMode);
            this.triggerMode.setEnabled(triggerMode != null);
            this.triggerMode.setVisible(triggerMode != null);
            this.trigger.setVisible(triggerMode == null);
          }
          default -> throw new IllegalStateException("Unknown modulation type: " + modulation.getClass().getName());
        }
      }
      // Redraw so the label text and the drop triangle reflect the new selection.
      this.label.redraw();
    }

    @Override
    public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      // Delete removes whichever modulation is currently selected.
      if (keyEvent.isDelete()) {
        keyEvent.consume();
        removeModulation();
      }
    }
  }

  /**
   * Returns null when the modulator is not an LXTriggerTarget.
   */
  public BooleanParameter getTriggerTarget() {
    if (this.modulator instanceof LXTriggerTarget) {
      return ((LXTriggerTarget) this.modulator).getTriggerTarget();
    }
    return null;
  }

}
