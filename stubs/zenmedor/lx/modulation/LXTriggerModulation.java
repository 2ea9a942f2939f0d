// Stand-in for the engine's trigger mapping: a boolean source triggers a boolean target.
package zenmedor.lx.modulation;

import zenmedor.lx.parameter.*;

public class LXTriggerModulation extends LXParameterModulation {

  public enum Mode { TRIGGER, TOGGLE, FOLLOW, INVERT }

  // Null when the target is a trigger, which can only be triggered
  private final EnumParameter<Mode> mode;

  public LXTriggerModulation(BooleanParameter source, BooleanParameter target) {
    super(source, target);
    this.mode = (target instanceof TriggerParameter) ? null : new EnumParameter<>("Mode", Mode.TRIGGER);
  }

  public EnumParameter<?> getModeParameter() { return this.mode; }
}
