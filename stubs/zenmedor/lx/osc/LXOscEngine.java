// Stand-in for the engine's OSC engine: only the address a parameter would have; no network.
package zenmedor.lx.osc;

import zenmedor.lx.*;
import zenmedor.lx.parameter.LXParameter;

public class LXOscEngine {

  // "/lx" + the component path below the engine + the parameter path; null outside the engine tree
  public static String getOscAddress(LXParameter parameter) {
    if ((parameter == null) || (parameter.getParent() == null) || (parameter.getPath() == null)) {
      return null;
    }
    LXComponent root = parameter.getParent();
    while (root.getParent() != null) {
      root = root.getParent();
    }
    if (!(root instanceof LXEngine)) {
      return null;
    }
    return "/lx" + parameter.getParent().getCanonicalPath() + "/" + parameter.getPath();
  }
}
