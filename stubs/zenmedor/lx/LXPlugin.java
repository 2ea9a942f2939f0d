// Stand-in for the engine's plugin interface: initialized by LX only when plugins may run.
package zenmedor.lx;

public interface LXPlugin {
  default void initialize(LX lx) {}
}
