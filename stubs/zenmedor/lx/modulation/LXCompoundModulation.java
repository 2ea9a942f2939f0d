// Stand-in for the engine's modulation of a parameter by a source, with polarity and range.
package zenmedor.lx.modulation;

import zenmedor.lx.parameter.*;

public class LXCompoundModulation extends LXParameterModulation {

  public final EnumParameter<LXParameter.Polarity> polarity = new EnumParameter<>("Polarity", LXParameter.Polarity.UNIPOLAR);
  public final BoundedParameter range = new BoundedParameter("Range", 0, -1, 1);

  public LXCompoundModulation(LXParameter source, LXParameter target) { super(source, target); }
}
