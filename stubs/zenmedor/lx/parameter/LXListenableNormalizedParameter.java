// Stand-in for the engine's listenable normalized parameter: optional aggregate parent.
package zenmedor.lx.parameter;

public abstract class LXListenableNormalizedParameter extends LXListenableParameter {

  AggregateParameter parentParameter = null;

  protected LXListenableNormalizedParameter(String label, double value) { super(label, value); }

  public AggregateParameter getParentParameter() { return this.parentParameter; }
}
