// Stand-in for the toolkit's trigger-mapping target.
package zenmedor.glx.ui;

import zenmedor.lx.parameter.BooleanParameter;

public interface UITriggerTarget {
  BooleanParameter getTriggerTarget();
}
