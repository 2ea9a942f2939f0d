// Stand-in for the engine's modulation engine: modulators, modulations and trigger mappings of a container.
package zenmedor.lx.modulation;

import zenmedor.lx.*;
import zenmedor.lx.modulator.LXModulator;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class LXModulationEngine extends LXComponent implements LXModulationContainer {

  public interface Listener {
    default void modulatorAdded(LXModulationEngine engine, LXModulator modulator) {}
    default void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) {}
    default void modulationAdded(LXModulationEngine engine, LXParameterModulation modulation) {}
    default void modulationRemoved(LXModulationEngine engine, LXParameterModulation modulation) {}
  }

  public final List<LXModulator> modulators = new CopyOnWriteArrayList<>();
  public final List<LXCompoundModulation> modulations = new CopyOnWriteArrayList<>();
  public final List<LXTriggerModulation> triggers = new CopyOnWriteArrayList<>();
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public LXModulationEngine(LX lx) { super(lx); }

  @Override
  public LXModulationEngine getModulationEngine() { return this; }

  public LXModulationEngine addListener(Listener listener) { this.listeners.add(listener); return this; }

  public LXModulationEngine removeListener(Listener listener) { this.listeners.remove(listener); return this; }

  private LXModulationEngine fire(Consumer<Listener> event) { this.listeners.forEach(event); return this; }

  public <T extends LXModulator> T addModulator(T modulator) { return addModulator(modulator, this.modulators.size()); }

  public <T extends LXModulator> T addModulator(T modulator, int index) {
    this.modulators.add(Math.max(0, Math.min(index, this.modulators.size())), modulator);
    modulator.setParent(this, "modulator/" + this.modulators.size());
    fire(l -> l.modulatorAdded(this, modulator));
    return modulator;
  }

  // Also removes the modulations and triggers coming from the modulator
  public LXModulationEngine removeModulator(LXModulator modulator) {
    getModulations(modulator).forEach(m -> {
      if (m instanceof LXCompoundModulation cm) {
        removeModulation(cm);
      } else {
        removeTrigger((LXTriggerModulation) m);
      }
    });
    return this.modulators.remove(modulator) ? fire(l -> l.modulatorRemoved(this, modulator)) : this;
  }

  public LXModulationEngine addModulation(LXCompoundModulation modulation) {
    this.modulations.add(modulation);
    return fire(l -> l.modulationAdded(this, modulation));
  }

  public LXModulationEngine removeModulation(LXCompoundModulation modulation) {
    return this.modulations.remove(modulation) ? fire(l -> l.modulationRemoved(this, modulation)) : this;
  }

  public LXModulationEngine addTrigger(LXTriggerModulation trigger) {
    this.triggers.add(trigger);
    return fire(l -> l.modulationAdded(this, trigger));
  }

  public LXModulationEngine removeTrigger(LXTriggerModulation trigger) {
    return this.triggers.remove(trigger) ? fire(l -> l.modulationRemoved(this, trigger)) : this;
  }

  // Modulations and triggers whose source is the modulator or one of its parameters
  public List<LXParameterModulation> getModulations(LXModulator source) {
    List<LXParameterModulation> list = new ArrayList<>();
    this.modulations.forEach(m -> { if (m.source == source || m.source.getParent() == source) list.add(m); });
    this.triggers.forEach(t -> { if (t.source.getParent() == source) list.add(t); });
    return list;
  }

  public void loop(double deltaMs) { this.modulators.forEach(m -> m.loop(deltaMs)); }
}
