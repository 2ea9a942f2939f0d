// Stand-in for the engine's modulation container: something that owns a modulation engine.
package zenmedor.lx.modulation;

public interface LXModulationContainer {
  LXModulationEngine getModulationEngine();
}
