// Stand-in for the toolkit's parameter-control helpers.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.LXParameter;

public interface UIParameterControl {

  static String getDescription(LXParameter p) {
    return (p == null) ? null : p.getLabel() + ((p.getDescription() != null) ? ": " + p.getDescription() : "");
  }
}
