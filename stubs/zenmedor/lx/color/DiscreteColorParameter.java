// Stand-in for the engine's discrete color parameter: an index into 12 hues.
package zenmedor.lx.color;

import zenmedor.lx.parameter.DiscreteParameter;

public class DiscreteColorParameter extends DiscreteParameter {

  public DiscreteColorParameter(String label) { super(label, 12); }
}
