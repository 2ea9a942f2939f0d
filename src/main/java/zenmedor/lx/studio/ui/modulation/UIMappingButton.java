/*
 * Abstract button that starts or stops a mapping mode of the engine's mapping engine for a source
 * each subclass supplies. Its active state is never stored: it is worked out from the mapping
 * engine's mode and source, and the button redraws whenever that mode changes. Parameter finds its
 * modulator by climbing the component tree from a given component, while Trigger always offers one
 * fixed boolean parameter.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.LXMappingEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.studio.LXStudio;

/**
 * Enters (or leaves) a mapping mode of lx.engine.mapping for this button's source; active while it is on.
 */
public abstract class UIMappingButton extends UIButton {

  private final LXMappingEngine mapping;
  private final LXMappingEngine.Mode mode;

  protected UIMappingButton(LXStudio.UI ui, LXModulationEngine modulationEngine, LXMappingEngine.Mode mode, float x, float y, float w, float h) {
    super(x, y, w, h);
    this.mapping = ui.lx.engine.mapping;
    this.mode = mode;
    setBorderRounding(4);
    addListener(this.mapping.mode, this.redraw);
  }

  protected abstract Object getSource();

  public boolean isMapping() {
    Object source = getSource();
    // Sources are compared by identity, and a null source never counts as mapping, even while the
    // engine is in this mode.
    return (source != null) && (this.mapping.getMode() == this.mode) && (this.mapping.getSource() == source);
  }

  @Override
  public boolean isActive() {
    return isMapping();
  }

  @Override
  protected void onToggle(boolean on) {
    // The on flag is ignored; the choice rests on the mapping engine's state alone, so a click
    // while mapping turns mapping OFF, and otherwise this source and mode are set.
    if (isMapping()) {
      this.mapping.setMode(LXMappingEngine.Mode.OFF);
    } else if (getSource() != null) {
      this.mapping.setSource(this.mode, getSource());
    }
  }

  public static class Parameter extends UIMappingButton {

    private final UI2dComponent sourceUI;

    public Parameter(LXStudio.UI ui, LXModulationEngine modulationEngine, UI2dComponent sourceUI, float x, float y, float w, float h) {
      super(ui, modulationEngine, LXMappingEngine.Mode.MODULATION_SOURCE, x, y, w, h);
      this.sourceUI = sourceUI;
      setLabel("MAP");
      setDescription("Map this modulator to a parameter");
    }

    @Override
    protected Object getSource() {
      // Climbs from sourceUI through each parent and returns the modulator of the first
      // UIModulator it meets, or null if there is none.
      for (UI2dComponent c = this.sourceUI; c != null; c = c.getParent()) {
        if (c instanceof UIModulator uiModulator) {
          return uiModulator.getModulator();
        }
      }
      return null;
    }
  }

  public static class Trigger extends UIMappingButton {

    private final BooleanParameter triggerSource;

    public Trigger(LXStudio.UI ui, LXModulationEngine modulationEngine, BooleanParameter triggerSource, float x, float y, float w, float h) {
      super(ui, modulationEngine, LXMappingEngine.Mode.TRIGGER_SOURCE, x, y, w, h);
      this.triggerSource = triggerSource;
      setIcon(ui.theme.iconTrigger);
      setDescription("Map this trigger to a boolean parameter");
    }

    @Override
    protected Object getSource() {
      return this.triggerSource;
    }
  }
}
