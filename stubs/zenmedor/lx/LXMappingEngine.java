// Stand-in for the engine's mapping mode (modulation/trigger/MIDI assignment); no mapping is done.
package zenmedor.lx;

import zenmedor.lx.parameter.EnumParameter;

public class LXMappingEngine extends LXComponent {

  public enum Mode { OFF, MODULATION_SOURCE, MODULATION_TARGET, TRIGGER_SOURCE, TRIGGER_TARGET, MIDI }

  public final EnumParameter<Mode> mode = new EnumParameter<>("Mode", Mode.OFF);

  public LXMappingEngine(LX lx) { super(lx); }

  public Mode getMode() { return this.mode.getEnum(); }

  // The source a studio mapping button chose (setSource); any plain mode change forgets it
  private Object source = null;

  public LXMappingEngine setMode(Mode mode) {
    this.source = null;
    this.mode.setValue(mode);
    return this;
  }

  public LXMappingEngine setSource(Mode mode, Object source) {
    this.source = source;
    this.mode.setValue(mode);
    return this;
  }

  public Object getSource() { return this.source; }
}
