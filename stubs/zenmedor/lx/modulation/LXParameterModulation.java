// Stand-in for the engine's parameter modulation: a source parameter mapped onto a target parameter.
package zenmedor.lx.modulation;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.*;

public abstract class LXParameterModulation extends LXComponent {

  public final LXParameter source;
  public final LXParameter target;

  protected LXParameterModulation(LXParameter source, LXParameter target) {
    super(null, source.getLabel() + " → " + target.getLabel());
    this.source = source;
    this.target = target;
  }
}
