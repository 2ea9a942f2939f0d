// Stand-in for the engine's mutable parameter: a plain value, mostly used as a bang() signal.
package zenmedor.lx.parameter;

public class MutableParameter extends LXListenableParameter {

  public MutableParameter(String label) { this(label, 0); }

  public MutableParameter(String label, double value) { super(label, value); }
}
