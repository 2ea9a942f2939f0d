// Stand-in for the engine's trigger source: a modulator exposing a boolean that fires triggers.
package zenmedor.lx.modulator;

import zenmedor.lx.parameter.BooleanParameter;

public interface LXTriggerSource {
  BooleanParameter getTriggerSource();
}
