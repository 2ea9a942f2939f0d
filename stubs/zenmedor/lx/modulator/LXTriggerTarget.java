// Stand-in for the engine's trigger target: a modulator exposing a boolean that can be triggered.
package zenmedor.lx.modulator;

import zenmedor.lx.parameter.BooleanParameter;

public interface LXTriggerTarget {
  BooleanParameter getTriggerTarget();
}
