// Stand-in for the engine's automation lane of one parameter.
package zenmedor.lx.clip;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.LXParameter;

public class ParameterClipLane extends LXClipLane<LXClipEvent.ParameterEvent> {

  public final LXParameter parameter;

  public ParameterClipLane(LXClip clip, LXParameter parameter) {
    super(clip, parameter.getLabel());
    this.parameter = parameter;
  }

  // The parameter's label, after its component's label when that is not the clip's bus
  @Override
  public String getLabel() {
    LXComponent parent = this.parameter.getParent();
    if ((parent != null) && (parent != this.clip.bus) && (parent.getLabel() != null)) {
      return parent.getLabel() + " | " + this.parameter.getLabel();
    }
    return this.parameter.getLabel();
  }
}
