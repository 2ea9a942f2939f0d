// Stand-in for the toolkit's button: toggles a boolean or cycles a discrete parameter, by command.
package zenmedor.glx.ui.component;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.parameter.*;

import java.util.*;
import java.util.function.Function;

public class UIButton extends UI2dComponent implements UIFocus, UITriggerTarget, UIContextActions {

  public static class Action extends UIButton {
    public Action(float x, float y, float w, float h) { super(x, y, w, h); setMomentary(true); }
    public Action(float x, float y, float w, float h, String label) { this(x, y, w, h); setLabel(label); }
  }

  public static class Toggle extends UIButton {
    public Toggle(float x, float y) { super(x, y, 12, 12); }
    public Toggle(float x, float y, BooleanParameter parameter) { super(x, y, 12, 12, parameter); }
  }

  public static class Trigger extends UIButton {
    public Trigger(UI ui, float x, float y) { super(ui, x, y, 16, 12); setMomentary(true); }
    public Trigger(UI ui, BooleanParameter parameter, float x, float y) { this(ui, x, y); setParameter(parameter); }
  }

  public static class Expander extends UIButton {
    public enum Direction { RIGHT, DOWN, BOTTOM_RIGHT }

    public Expander(float x, float y) { super(x, y, 12, 12); }
    protected boolean isExpanded() { return isActive(); }
    public Expander setDirection(Direction v) { return this; }
    @Override
    public Expander setUseCommandEngine(boolean v) { super.setUseCommandEngine(v); return this; }
  }

  public static class Tooltip extends UI2dComponent {
    public enum Placement { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    public Tooltip(String tooltip) { super(0, 0, 12, 12); setDescription(tooltip); }
    public Tooltip setPlacement(Placement v) { return this; }
  }

  private LXParameter parameter;
  private boolean active, momentary, useCommandEngine = true;
  private String label, activeLabel, inactiveLabel;
  private VGraphics.Image icon;
  private Function<Object, VGraphics.Image> enumIcon;

  public UIButton(float x, float y, float w, float h) { super(x, y, w, h); }
  public UIButton(float w, float h) { this(0, 0, w, h); }
  public UIButton(float w, float h, LXParameter parameter) { this(0, 0, w, h, parameter); }
  public UIButton(float x, float y, float w, float h, LXParameter parameter) { this(x, y, w, h); setParameter(parameter); }
  protected UIButton(UI ui, float x, float y, float w, float h) { super(ui, x, y, w, h); }
  public LXParameter getParameter() { return this.parameter; }
  public UIButton removeParameter() { this.parameter = null; return this; }
  public boolean isActive() { return (!this.momentary && this.parameter instanceof BooleanParameter bp) ? bp.isOn() : this.active; }
  public UIButton setActive(boolean v) { this.active = v; return this; }
  public UIButton setEnabled(boolean v) { this.enabled = v; return this; }
  public UIButton setMomentary(boolean v) { this.momentary = v; return this; }
  public UIButton setUseCommandEngine(boolean v) { this.useCommandEngine = v; return this; }
  public UIButton setControlTarget(LXParameter v) { return this; }
  @Override
  public UIButton setTriggerable(boolean v) { super.setTriggerable(v); return this; }
  protected void onToggle(boolean active) {}
  protected void onClick() {}

  // Sets a control's parameter, by command when asked and the control is in a UI
  static void setValue(UI2dComponent control, boolean byCommand, LXListenableParameter p, double value) {
    if (byCommand && control.getLX() != null) {
      control.getLX().command.perform(new LXCommand.Parameter.SetValue(p, value));
    } else {
      p.setValue(value);
    }
  }

  // A BooleanParameter's own mode (e.g. a trigger's) makes the button momentary
  public UIButton setParameter(LXParameter parameter) {
    this.parameter = parameter;
    this.momentary = (parameter instanceof BooleanParameter bp) && (bp.getMode() == BooleanParameter.Mode.MOMENTARY);
    return this;
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    if (mouseEvent.getButton() != 0 || !this.enabled) {
      return;
    }
    mouseEvent.consume();
    if (this.momentary) {
      this.active = true;
      if (this.parameter instanceof BooleanParameter bp) {
        bp.setValue(true);
      }
    } else if (this.parameter instanceof DiscreteParameter dp) {
      UIButton.setValue(this, this.useCommandEngine, dp, dp.getMinValue() + (dp.getValuei() + 1 - dp.getMinValue()) % dp.getRange());
    } else if (this.parameter instanceof BooleanParameter bp) {
      UIButton.setValue(this, this.useCommandEngine, bp, bp.isOn() ? 0 : 1);
    } else {
      this.active = !this.active;
    }
    if (!(this.parameter instanceof DiscreteParameter)) {
      onToggle(isActive());
    }
    onClick();
  }

  @Override
  protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {
    if (this.momentary && this.active) {
      this.active = false;
      if (this.parameter instanceof BooleanParameter bp) {
        bp.setValue(false);
      }
      onToggle(false);
    }
  }

  // Same as a click
  public UIButton toggle() {
    MouseEvent click = new MouseEvent(0, 1, 0);
    onMousePressed(click, 0, 0);
    onMouseReleased(click, 0, 0);
    return this;
  }

  @Override
  public BooleanParameter getTriggerTarget() { return (isTriggerable() && this.parameter instanceof BooleanParameter bp) ? bp : null; }
  @Override
  public List<UIContextActions.Action> getContextActions() { return new ArrayList<>(); }
  @Override
  public String getDescription() { return (super.getDescription() != null) ? super.getDescription() : UIParameterControl.getDescription(this.parameter); }

  public String getLabel() {
    String state = isActive() ? this.activeLabel : this.inactiveLabel;
    return (state != null) ? state : (this.parameter instanceof DiscreteParameter dp) ? dp.getOption() : this.label;
  }

  public VGraphics.Image getIcon() {
    return (this.enumIcon != null && this.parameter instanceof ObjectParameter<?> op) ? this.enumIcon.apply(op.getObject()) : this.icon;
  }

  public UIButton setLabel(String v) { this.label = v; return this; }
  public UIButton setActiveLabel(String v) { this.activeLabel = v; return this; }
  public UIButton setInactiveLabel(String v) { this.inactiveLabel = v; return this; }
  public UIButton setIconLabel(String v) { this.label = v; return this; }
  public UIButton setIcon(VGraphics.Image v) { this.icon = v; return this; }
  public UIButton setEnumIcon(Function<Object, VGraphics.Image> enumIcon) { this.enumIcon = enumIcon; return this; }
  public UIButton setIconColor(UIColor v) { return this; }
  public UIButton setIconOffset(float x, float y) { return this; }
  public UIButton setActiveColor(UIColor v) { return this; }
  public UIButton setInactiveColor(UIColor v) { return this; }
  public UIButton setActiveFontColor(UIColor v) { return this; }
}
