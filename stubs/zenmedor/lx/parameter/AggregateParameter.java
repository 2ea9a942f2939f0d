// Stand-in for the engine's aggregate parameter: a parameter made of named subparameters.
package zenmedor.lx.parameter;

import java.util.*;

public abstract class AggregateParameter extends LXListenableParameter {

  public final Map<String, LXListenableNormalizedParameter> subparameters = new LinkedHashMap<>();

  protected AggregateParameter(String label) { super(label, 0); }

  protected <P extends LXListenableNormalizedParameter> P addSubparameter(String key, P subparameter) {
    this.subparameters.put(key, subparameter);
    subparameter.parentParameter = this;
    subparameter.addListener(p -> bang());
    return subparameter;
  }
}
