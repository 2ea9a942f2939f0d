// Stand-in for the engine's parameter listener: called when a parameter changes.
package zenmedor.lx.parameter;

@FunctionalInterface
public interface LXParameterListener {
  void onParameterChanged(LXParameter parameter);
}
