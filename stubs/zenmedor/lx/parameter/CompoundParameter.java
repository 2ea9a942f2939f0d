// Stand-in for the engine's modulatable bounded parameter (modulation itself is not computed).
package zenmedor.lx.parameter;

public class CompoundParameter extends BoundedParameter {

  public CompoundParameter(String label, double value) { super(label, value); }

  public CompoundParameter(String label, double value, double max) { super(label, value, max); }

  public CompoundParameter(String label, double value, double min, double max) { super(label, value, min, max); }
}
