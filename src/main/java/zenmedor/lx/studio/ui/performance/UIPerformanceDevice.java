/*
 * A collapsible performance-pane section that shows one device's remote controls as knobs,
 * switches or color controls, and has an edit mode that replaces them with a grid of slot pickers.
 * buildControls lays out the live controls four per row and records controlHeight; the isEditing
 * toggle swaps between that view and the picker grid from buildEditor. Picker changes go through
 * saveEdits, which performs a SetRemoteControls command. The remoteControlsChanged listener then
 * rebuilds whichever view is showing, but skips the editor rebuild while directControlEdit is set.
 * Drawing outlines the rows mapped to MIDI control surfaces on the same cue or aux side.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.event.Event;
import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UIColor;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIColorControl;
import zenmedor.glx.ui.component.UIColorPicker;
import zenmedor.glx.ui.component.UIComponentLabel;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIKnob;
import zenmedor.glx.ui.component.UIParameterControl;
import zenmedor.glx.ui.component.UISwitch;
import zenmedor.glx.ui.component.UIViewSelector;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.clipboard.LXClipboardComponent;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.color.LXColor;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.midi.surface.LXMidiSurface;
import zenmedor.lx.parameter.AggregateParameter;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.LXListenableNormalizedParameter;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControlParameterPicker;
import zenmedor.lx.studio.ui.effect.UIEffectToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIPerformanceDevice extends UIPerformancePane.ExpandableSection implements UIContextActions {

  /**
   * Slot x positions are CONTROL_PADDING plus column times 44, which fits a 40-pixel control and
   * this padding in each column.
   */
  private static final int CONTROL_PADDING = 4;
  /**
   * Top of the first control row, just below the 20-pixel header line drawn in onDraw.
   */
  private static final int CONTROLS_Y = 26;
  private static final int CONTROLS_ROW_HEIGHT = 46;
  private static final int CONTROLS_PER_ROW = 4;

  private final LXStudio.UI ui;

  public final LXDeviceComponent device;
  public final boolean isAux;

  /**
   * Expanded height outside edit mode, set by buildControls from the row of the last component it
   * created.
   */
  private int controlHeight;
  private final List<UI2dComponent> controls = new ArrayList<>();

  private UI2dContainer editor = null;
  private UIControlParameterPicker parameterPicker = null;
  /**
   * The slot the overlay picker was last opened for; selectParameterPicker writes the chosen
   * parameter into it.
   */
  private ControlPicker activePicker = null;
  /**
   * Every ControlPicker in the editor, in slot order; each constructor appends itself, so a
   * picker's index equals its position here.
   */
  private final List<ControlPicker> pickers = new ArrayList<>();
  /**
   * True only while saveEdits performs its command, so the remoteControlsChanged event that the
   * command triggers does not tear down the editor in use.
   */
  private boolean directControlEdit = false;

  /**
   * Local view state only: the edit button is set to skip the command engine.
   */
  private final BooleanParameter isEditing =
    new BooleanParameter("Edit", false)
    .setDescription("Edit the remote controls");

  public UIPerformanceDevice(LXStudio.UI ui, LXDeviceComponent device, boolean isAux) {
    // The collapsed height is 20, the header only, and the expanded flag comes from the device's
    // aux or cue parameter.
    super(ui, 20, isAux ? device.controlsExpandedAux : device.controlsExpandedCue);
    this.ui = ui;
    this.device = device;
    this.isAux = isAux;

    new UIComponentLabel(20, 5, getContentWidth() - 82, 12)
      .setCanonical(false)
      .setComponent(device)
      .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP)
      .addToContainer(this);

    float rightEdge = getContentWidth();
    // Leaves room at the right edge for the enable toggle of an effect or the launch trigger of a
    // pattern, placed below at different offsets.
    final float configureX = rightEdge - (device instanceof LXEffect ? 38 : 42);

    new UIViewSelector(ui, configureX - 18, 4, device.view)
      .setDeviceMode(true)
      .setDirection(UIDropMenu.Direction.DOWN)
      .addToContainer(this);

    new UIButton(configureX, 4, 18, 12)
      .setParameter(this.isEditing)
      .setIcon(ui.theme.iconEdit)
      .setUseCommandEngine(false)
      .setDescription("Edit the remote controls")
      .addToContainer(this);

    if (device instanceof LXEffect effect) {
      new UIEffectToggleButton(rightEdge - 16, 4, effect).addToContainer(this);
    } else if (device instanceof LXPattern pattern) {
      // Momentary launch trigger that performs GoPattern on press and takes its description from
      // the pattern's recall parameter.
      new UIButton.Trigger(ui, rightEdge - 22, 4) {
        @Override
        public void onToggle(boolean on) {
          if (on) {
            getLX().command.perform(new LXCommand.Channel.GoPattern(pattern.getEngine(), pattern));
          }
        }
        @Override
        public String getDescription() {
          return UIParameterControl.getDescription(pattern.recall);
        }
      }
      .setControlTarget(pattern.recall)
      .setMomentary(true)
      .setIcon(ui.theme.iconLaunch)
      .setTriggerable(true)
      .addToContainer(this);
    }

    // buildControls must run before setHeight because it computes controlHeight; onExpanded then
    // hides the controls and shrinks to 20 if collapsed.
    buildControls();
    setHeight(this.controlHeight);
    onExpanded(this.expanded);

    addListener(this.isEditing, p -> toggleEditor());
    // Outside edit mode the live controls are rebuilt. In edit mode the editor is rebuilt, unless
    // the change came from this section's own saveEdits.
    addListener(device.remoteControlsChanged, p -> {
      if (this.editor == null) {
        buildControls();
        onExpanded(this.expanded);
      } else if (!this.directControlEdit) {
        rebuildEditor();
      }
    });

    addListener(device.controlSurfaceSemaphore, this.redraw);
  }

  /**
   * Returns early when the editor's presence already matches isEditing, so a redundant call
   * neither builds a second editor nor clears a missing one.
   */
  private void toggleEditor() {
    if (this.isEditing.isOn() == (this.editor != null)) {
      return;
    }
    if (this.editor != null) {
      clearEditor();
    } else {
      buildEditor();
    }
  }

  private void saveEdits() {
    // Slot order is preserved, including null entries for empty slots.
    final List<LXListenableNormalizedParameter> customControls = new ArrayList<>();
    for (ControlPicker picker : this.pickers) {
      customControls.add(picker.control);
    }
    // Drop trailing empty slots
    for (int i = customControls.size() - 1; i >= 0; --i) {
      if (customControls.get(i) != null) {
        break;
      }
      // Walking back from the end turns [A, null, B, null, null] into [A, null, B]; interior empty
      // slots stay as null entries.
      customControls.remove(i);
    }
    this.directControlEdit = true;
    getLX().command.perform(new LXCommand.Device.SetRemoteControls(this.device, customControls.toArray(new LXListenableNormalizedParameter[0])));
    this.directControlEdit = false;
  }

  /**
   * Removes the picker list, the overlay and the editor without rebuilding live controls, so
   * rebuildEditor can put a fresh editor straight back.
   */
  private void _clearEditor() {
    this.pickers.clear();
    if (this.parameterPicker != null) {
      this.ui.clearContextOverlay(this.parameterPicker);
      this.parameterPicker.dispose();
      this.parameterPicker = null;
    }
    // Both callers reach this only when an editor exists, so editor is non-null here.
    this.editor.removeFromContainer().dispose();
    this.editor = null;
  }

  private void clearEditor() {
    _clearEditor();
    buildControls();
    onExpanded(this.expanded);
  }

  private void rebuildEditor() {
    _clearEditor();
    buildEditor();
  }

  /**
   * Expands the section and removes the live controls. It then lays out one picker per current
   * remote control, null slots included, on the same grid as buildControls, pads the last row to
   * four and adds the Reset and Add Row buttons beneath.
   */
  private void buildEditor() {
    setExpanded(true);
    clearControls();

    // Height starts at 0 and is set by updateEditorSize once all pickers exist.
    this.editor = new UI2dContainer(0, CONTROLS_Y, this.width, 0);

    int i = 0;
    int controlY = 0;
    for (LXListenableNormalizedParameter control : this.device.getRemoteControls()) {
      int controlX = CONTROL_PADDING + (i % CONTROLS_PER_ROW) * 44;
      controlY = (i / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT;
      new ControlPicker(control, i, controlX, controlY).addToContainer(this.editor);
      ++i;
    }

    padControlEditor(i, false);
    // The button strip goes one row below the last picker row. For example, 5 controls leave the
    // last row at y 46, padding fills slots 5 to 7, and the buttons land at 92; with no controls
    // they sit at 0.
    if (i > 0) {
      controlY += CONTROLS_ROW_HEIGHT;
    }
    UIButton reset = (UIButton) new UIButton(6, controlY, 40, 16) {
      @Override
      public void onToggle(boolean on) {
        // Only issues ClearRemoteControls when a custom list is set, so pressing Reset on defaults
        // does nothing.
        if (on && UIPerformanceDevice.this.device.getCustomRemoteControls() != null) {
          getLX().command.perform(new LXCommand.Device.ClearRemoteControls(UIPerformanceDevice.this.device));
        }
      }
    }
    .setLabel("Reset")
    .setActiveColor(this.ui.theme.controlBackgroundColor)
    .setMomentary(true)
    .setDescription("Resets the device remote controls to the defaults")
    .setBorderRounding(4)
    .addToContainer(this.editor);
    new UIButton(12 + reset.getWidth(), controlY, this.width - 18 - reset.getWidth(), 16) {
      @Override
      public void onToggle(boolean on) {
        if (on) {
          // force adds a whole new row even when pickers.size() is a multiple of four: from 8 it
          // adds slots 8 to 11. Both buttons then move down one row height.
          padControlEditor(UIPerformanceDevice.this.pickers.size(), true);
          reset.setY(this.y + CONTROLS_ROW_HEIGHT);
          setY(this.y + CONTROLS_ROW_HEIGHT);
          updateEditorSize();
        }
      }
    }
    .setLabel("+ Add Control Row")
    .setActiveColor(this.ui.theme.controlBackgroundColor)
    .setMomentary(true)
    .setDescription("Adds another row of custom remote controls to the device")
    .setBorderRounding(4)
    .addToContainer(this.editor);

    updateEditorSize();
    this.editor.addToContainer(this);
  }

  private UIControlParameterPicker buildParameterPicker() {
    return new UIControlParameterPicker(this.ui, this::selectParameterPicker);
  }

  private void updateEditorSize() {
    // Rows times 46 plus 16 for the button strip, which assumes padding has kept the picker count
    // a multiple of four. With 8 pickers the editor is 108 high and the section is 26 + 108 + 4 =
    // 138.
    this.editor.setHeight(((this.pickers.size() / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT) + 16);
    setHeight(CONTROLS_Y + this.editor.getHeight() + 4);
    this.editor.addToContainer(this);
  }

  /**
   * Adds empty pickers until i reaches a multiple of four. With force, at least one is added
   * first, so i = 5 adds 5 to 7, i = 8 forced adds 8 to 11, and i = 0 unforced adds none.
   */
  private void padControlEditor(int i, boolean force) {
    while (force || i % CONTROLS_PER_ROW != 0) {
      int controlX = CONTROL_PADDING + (i % CONTROLS_PER_ROW) * 44;
      int controlY = (i / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT;
      new ControlPicker(null, i, controlX, controlY).addToContainer(this.editor);
      ++i;
      force = false;
    }
  }

  /**
   * The overlay is created on first use and reused after that. It is anchored at the slot's
   * centre, shifted left by its own width on the aux side, and stretched to 20 pixels above the
   * bottom of the UI.
   */
  private void showParameterPicker(Event event, ControlPicker picker) {
    this.activePicker = picker;
    if (this.parameterPicker == null) {
      this.parameterPicker = buildParameterPicker();
    }
    this.parameterPicker.setDevice(this.device);
    this.parameterPicker.setPosition(picker, picker.getWidth() / 2 - (this.isAux ? this.parameterPicker.getWidth() : 0), picker.getHeight() / 2);
    this.parameterPicker.setHeight(getUI().getHeight() - this.parameterPicker.getY() - 20);
    this.ui.showContextOverlay(this.parameterPicker);
    this.parameterPicker.focus(event);
  }

  /**
   * setControl saves through saveEdits. The overlay is then closed, detached from the device, and
   * focus returns to the slot. activePicker is always set first by showParameterPicker.
   */
  private void selectParameterPicker(LXListenableNormalizedParameter parameter) {
    this.activePicker.setControl(parameter);
    this.ui.clearContextOverlay(this.parameterPicker);
    this.parameterPicker.setDevice(null);
    this.activePicker.focus(Event.NONE);
  }

  private void clearControls() {
    for (UI2dComponent control : this.controls) {
      control.removeFromContainer().dispose();
    }
    this.controls.clear();
  }

  /**
   * For each remote control slot, picks a component in this order: a registered UI control for the
   * parameter, one for its parent aggregate, a color control if the parent is a ColorParameter, a
   * switch for booleans, otherwise a knob. Null slots create nothing but still advance the grid
   * index.
   */
  private void buildControls() {
    clearControls();
    int i = 0;
    int y = 0;
    for (LXListenableNormalizedParameter control : this.device.getRemoteControls()) {
      int controlX = CONTROL_PADDING + (i % CONTROLS_PER_ROW) * 44;
      int controlY = CONTROLS_Y + (i / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT;
      if (control != null) {
        AggregateParameter parent = control.getParentParameter();
        UI2dComponent component = null;
        if (this.ui.hasParameterControl(control)) {
          component = this.ui.instantiateParameterControl(control);
          if (component != null) {
            y = controlY;
            component.setPosition(controlX, controlY);
          }
        } else if (this.ui.hasParameterControl(parent)) {
          component = this.ui.instantiateParameterControl(parent, control);
          if (component != null) {
            y = controlY;
            component.setPosition(controlX, controlY);
          }
        } else if (parent instanceof ColorParameter) {
          y = controlY;
          component = new UIColorControl(controlX, controlY, (ColorParameter) parent, control)
            .setCorner(this.isAux ? UIColorPicker.Corner.TOP_LEFT : UIColorPicker.Corner.TOP_RIGHT);
        } else if (control instanceof BooleanParameter) {
          y = controlY;
          component = new UISwitch(controlX, controlY, control);
        } else if (control != null) {
          y = controlY;
          component = new UIKnob(controlX, controlY, control);
        }
        if (component != null) {
          component
            .setVisible(this.expanded)
            .addToContainer(this);
          this.controls.add(component);
        }
      }
      ++i;
    }
    // y is the top of the last row that produced a component, plus the 42-pixel control height and
    // padding. For example, 6 controls put the second row at 72 and give 118; with no components
    // the result is 46.
    this.controlHeight = y + 42 + CONTROL_PADDING;
  }

  @Override
  protected void onExpanded(boolean expanded) {
    // Collapsing switches isEditing off, and the listener registered in the constructor reacts by
    // clearing the editor.
    if (!expanded && this.isEditing.isOn()) {
      this.isEditing.setValue(false);
    }
    // While the editor is shown, its own size is kept by updateEditorSize, so visibility and
    // height are only managed here for the live controls.
    if (this.editor == null) {
      for (UI2dComponent control : this.controls) {
        control.setVisible(expanded);
      }
      setHeight(expanded ? this.controlHeight : 20);
    }
  }

  @Override
  public void onDraw(UI ui, VGraphics vg) {
    super.onDraw(ui, vg);
    if (this.expanded) {
      vg.beginPath();
      vg.strokeColor(ui.theme.controlBorderColor);
      vg.line(2, 20, this.width - 2, 20);
      vg.stroke();

      // Outlines each attached surface window on the same side with a non-zero length. For
      // example, start 4 and length 8 give y = 26 - 1.5 + 46 = 70.5 and h = min(height - y - 1, 2
      // * 46). Windows whose start is past the number of created controls are skipped.
      for (LXMidiSurface surface : this.device.getControlSurfaces()) {
        int length = surface.getRemoteControlLength();
        if (length > 0 && this.isAux == surface.isRemoteControlAux()) {
          int start = surface.getRemoteControlStart();
          if (start < this.controls.size()) {
            UIColor surfaceColor = this.isAux ? ui.theme.auxColor : ui.theme.cueColor;
            float y = CONTROLS_Y - 1.5f + (start / CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT;
            float h = Math.min(this.height - y - 1, (float) Math.ceil(length / (float) CONTROLS_PER_ROW) * CONTROLS_ROW_HEIGHT);
            vg.strokeColor(surfaceColor);
            vg.beginPath();
            vg.rect(0.5f, y, this.width - 1, h - 1, 4);
            vg.stroke();
          }
        }
      }
    }
  }

  @Override
  public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    super.onKeyPressed(keyEvent, keyChar, keyCode);

    // Shift+Command+R reloads this pattern or effect through the command engine; with Alt held as
    // well, reloadContent runs first.
    if (keyEvent.isCommand(KeyEvent.VK_R) && keyEvent.isShiftDown()) {
      keyEvent.consume();
      if (keyEvent.isAltDown()) {
        this.ui.lx.reloadContent();
      }
      if (this.device instanceof LXPattern pattern) {
        getLX().command.perform(new LXCommand.Channel.ReloadPattern(pattern.getEngine(), pattern));
      } else if (this.device instanceof LXEffect effect) {
        getLX().command.perform(new LXCommand.Channel.ReloadEffect(effect.getParent(), effect));
      }
    }
    // Command+D duplicates an effect by capturing it as a clipboard component and adding a new
    // instance of that class and state to the same parent.
    if (keyEvent.isCommand(KeyEvent.VK_D) && (this.device instanceof LXEffect effect)) {
      keyEvent.consume();
      final LXClipboardComponent.Effect effectCopy = new LXClipboardComponent.Effect(effect);
      getLX().command.perform(new LXCommand.Channel.AddEffect(effect.getParent(), effectCopy.getInstanceClass(), effectCopy.getComponentObject()));
    }
  }

  /**
   * Holds the single Delete action, which removes this effect from its parent; getContextActions
   * offers it only for unlocked effects.
   */
  private final List<Action> effectActions = Arrays.asList(
    new Action("Delete") {
      @Override
      public void onContextAction(UI ui) {
        if (UIPerformanceDevice.this.device instanceof LXEffect) {
          UIPerformanceDevice.this.getLX().command.perform(new LXCommand.Channel.RemoveEffect(UIPerformanceDevice.this.device.getParent(), (LXEffect) UIPerformanceDevice.this.device));
        }
      }
    }
  );

  @Override
  public List<Action> getContextActions() {
    if (this.device instanceof LXEffect) {
      LXEffect effect = (LXEffect) this.device;
      if (!effect.locked.isOn()) {
        return this.effectActions;
      }
    }
    // Patterns and locked effects get no context menu.
    return null;
  }

  /**
   * One 40 by 42 slot in the editor grid. It previews the chosen parameter's type, or shows "+"
   * when empty, and supports keyboard navigation and swapping across the grid.
   */
  private class ControlPicker extends UI2dComponent implements UIFocus {

    private final int index;
    private LXListenableNormalizedParameter control;

    private ControlPicker(LXListenableNormalizedParameter control, int index, float x, float y) {
      super(x, y, 40, 42);
      setBorderRounding(4);
      this.index = index;
      setBackgroundColor((control == null) ? UIPerformanceDevice.this.ui.theme.controlDisabledColor : UIPerformanceDevice.this.ui.theme.controlBackgroundColor);
      this.control = control;
      pickers.add(this);
      setDescription("Remote Picker: Select a parameter for this remote control slot");
    }

    private void setControl(LXListenableNormalizedParameter control) {
      setControl(control, true);
    }

    /**
     * Does nothing when the control is unchanged. save false lets a swap update both slots before
     * one saveEdits call.
     */
    private void setControl(LXListenableNormalizedParameter control, boolean save) {
      if (this.control != control) {
        this.control = control;
        setBackgroundColor((control == null) ? UIPerformanceDevice.this.ui.theme.controlDisabledColor : UIPerformanceDevice.this.ui.theme.controlBackgroundColor);
        if (save) {
          saveEdits();
        }
        redraw();
      }
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      if (this.control != null) {
        vg.beginPath();
        if (this.control.getParentParameter() instanceof ColorParameter) {
          vg.fillLinearGradient(4, 12, this.width - 8, 8, LXColor.hsb(0, 50, 50), LXColor.hsb(80, 50, 50));
          vg.rect(4, 12, this.width - 8, 8);
        } else if (this.control instanceof BooleanParameter) {
          vg.fillColor(ui.theme.controlDisabledColor);
          vg.rect(this.width / 2 - 8, 8, 16, 16);
        } else {
          vg.fillColor(ui.theme.controlDisabledColor);
          vg.circle(this.width/2, 16, 8);
        }
        vg.fill();
      }
      vg.beginPath();
      vg.fillColor(ui.theme.controlTextColor);
      if (this.control != null) {
        vg.fontFace(ui.theme.getControlFont());
        vg.textAlign(VGraphics.Align.CENTER, VGraphics.Align.BOTTOM);
        vg.text(this.width / 2, this.height - 2, clipTextToWidth(vg, this.control.getLabel(), this.width - 1));
      } else {
        vg.fontFace(ui.theme.getLabelFont());
        vg.fontSize(14);
        vg.fillColor(ui.theme.controlTextColor);
        vg.textAlign(VGraphics.Align.CENTER, VGraphics.Align.MIDDLE);
        vg.text(this.width / 2, this.height / 2, "+");
      }
      vg.fill();
    }

    @Override
    protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
      if (keyEvent.isDelete()) {
        keyEvent.consume();
        setControl(null);
      } else if (keyEvent.isEnter() || (keyCode == KeyEvent.VK_SPACE)) {
        keyEvent.consume();
        showParameterPicker(keyEvent, this);
      } else {
        ControlPicker neighbor = null;
        if (keyCode == KeyEvent.VK_LEFT) {
          keyEvent.consume();
          // Left and right stay within the slot's row, and up and down within the grid. For
          // example, index 5 moves left to 4, right to 6, up to 1, and down to 9 only if more than
          // 9 pickers exist.
          if (this.index % CONTROLS_PER_ROW > 0) {
            neighbor = pickers.get(this.index - 1);
          }
        } else if (keyCode == KeyEvent.VK_RIGHT) {
          keyEvent.consume();
          if (this.index % CONTROLS_PER_ROW < (CONTROLS_PER_ROW - 1)) {
            neighbor = pickers.get(this.index + 1);
          }
        } else if (keyCode == KeyEvent.VK_UP) {
          keyEvent.consume();
          if (this.index / CONTROLS_PER_ROW > 0) {
            neighbor = pickers.get(this.index - CONTROLS_PER_ROW);
          }
        } else if (keyCode == KeyEvent.VK_DOWN) {
          keyEvent.consume();
          if (this.index + CONTROLS_PER_ROW < pickers.size()) {
            neighbor = pickers.get(this.index + CONTROLS_PER_ROW);
          }
        }
        if (neighbor != null) {
          // Command+arrow swaps this slot with its neighbor
          if (keyEvent.isCommand()) {
            // Both slots are updated without saving, then saved once, so a single command carries
            // the swap.
            LXListenableNormalizedParameter temp = this.control;
            setControl(neighbor.control, false);
            neighbor.setControl(temp, false);
            saveEdits();
          }
          neighbor.focus(keyEvent);
        }
      }
    }

    @Override
    protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      super.onMousePressed(mouseEvent, mx, my);
      // An empty slot opens the parameter picker on a single click, while a filled slot needs a
      // double click.
      if ((this.control == null) || mouseEvent.isDoubleClick()) {
        mouseEvent.consume();
        showParameterPicker(mouseEvent, this);
      }
    }
  }

}
