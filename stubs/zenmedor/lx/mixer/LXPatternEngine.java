// Stand-in for the engine's pattern engine of a channel or rack: pattern list, active pattern, composite mode.
package zenmedor.lx.mixer;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Its parameters belong to the component holding it
public class LXPatternEngine implements LXComponent.ParameterHolder {

  public interface Container {
    LXPatternEngine getPatternEngine();
  }

  public enum CompositeMode { PLAYLIST, BLEND }

  public final LXComponent component;
  public final List<LXPattern> patterns = new CopyOnWriteArrayList<>();

  public final EnumParameter<CompositeMode> compositeMode = new EnumParameter<>("Composite Mode", CompositeMode.PLAYLIST);
  public final DiscreteParameter activePatternIndex = new DiscreteParameter("Active Pattern", 1);
  public final MutableParameter numPatternsChanged = new MutableParameter("Num Patterns");
  public final BooleanParameter transitionEnabled = new BooleanParameter("Transitions", false);
  public final BoundedParameter transitionTimeSecs = new BoundedParameter("Transition Time", 5, .1, 180);

  public LXPatternEngine(LXComponent component) { this.component = component; }

  public LXPattern getActivePattern() {
    return this.patterns.isEmpty() ? null : this.patterns.get(this.activePatternIndex.getValuei());
  }

  public <T extends LXPattern> T addPattern(T pattern) { return addPattern(pattern, this.patterns.size()); }

  public <T extends LXPattern> T addPattern(T pattern, int index) {
    LXPattern active = getActivePattern();
    this.patterns.add(Math.max(0, Math.min(index, this.patterns.size())), pattern);
    pattern.setEngine(this);
    pattern.setParent(this.component, "pattern/" + this.patterns.size());
    changed(active);
    return pattern;
  }

  public LXPatternEngine removePattern(LXPattern pattern) {
    LXPattern active = getActivePattern();
    if (this.patterns.remove(pattern)) {
      pattern.setEngine(null);
      changed((active == pattern) ? null : active);
    }
    return this;
  }

  // The active pattern stays active when the list changes
  private void changed(LXPattern active) {
    this.activePatternIndex.setRange(Math.max(1, this.patterns.size()));
    if (active != null) {
      this.activePatternIndex.setValue(this.patterns.indexOf(active));
    }
    this.numPatternsChanged.bang();
    if (this.component instanceof LXBus bus) {
      bus.devicesChanged.bang();
    }
  }

  public LXPatternEngine goPattern(LXPattern pattern) {
    if (this.patterns.contains(pattern)) {
      this.activePatternIndex.setValue(this.patterns.indexOf(pattern));
    }
    return this;
  }
}
