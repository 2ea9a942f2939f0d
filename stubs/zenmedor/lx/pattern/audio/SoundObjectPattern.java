// Stand-in for the engine's sound object pattern and its engine parameters; renders nothing.
package zenmedor.lx.pattern.audio;

import zenmedor.lx.*;
import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;

import java.util.*;

public class SoundObjectPattern extends LXPattern {

  // The sound object parameters; they belong to the device that holds the engine
  public static class Engine implements LXComponent.ParameterHolder {

    public enum PositionMode { ABSOLUTE, RELATIVE }

    public enum ShapeMode { SPHERE, CUBE, PLANE }

    // None, then each sound object among the global modulators, kept in step as they come and go
    public final ObjectParameter<SoundObject> selector = new ObjectParameter<>("Object", new SoundObject[] { null });
    public final EnumParameter<PositionMode> positionMode = new EnumParameter<>("Position", PositionMode.ABSOLUTE);
    public final EnumParameter<ShapeMode> shapeMode1 = new EnumParameter<>("Shape 1", ShapeMode.SPHERE);
    public final EnumParameter<ShapeMode> shapeMode2 = new EnumParameter<>("Shape 2", ShapeMode.CUBE);
    public final CompoundParameter shapeLerp = new CompoundParameter("Lerp", 0);
    public final CompoundParameter contrast = new CompoundParameter("Contrast", .5);
    public final CompoundParameter modulationInput = new CompoundParameter("Input", 0);
    public final CompoundParameter baseSize = new CompoundParameter("Size", .25);
    public final CompoundParameter modulationToSize = new CompoundParameter("Mod>Size", 0, -1, 1);
    public final CompoundParameter signalToSize = new CompoundParameter("Sig>Size", 0, -1, 1);
    public final CompoundParameter baseLevel = new CompoundParameter("Level", 1);
    public final CompoundParameter modulationToLevel = new CompoundParameter("Mod>Level", 0, -1, 1);
    public final CompoundParameter signalToLevel = new CompoundParameter("Sig>Level", 0, -1, 1);
    public final CompoundParameter scopeTimeMs = new CompoundParameter("Scope Time", 1000, 10, 10000);
    public final CompoundParameter scopeAmount = new CompoundParameter("Scope", 0);

    public Engine(LX lx) {
      LXModulationEngine modulation = lx.engine.modulation;
      modulation.addListener(new LXModulationEngine.Listener() {
        @Override
        public void modulatorAdded(LXModulationEngine engine, LXModulator modulator) { setObjects(modulation); }

        @Override
        public void modulatorRemoved(LXModulationEngine engine, LXModulator modulator) { setObjects(modulation); }
      });
      setObjects(modulation);
    }

    // The chosen object stays chosen while it is there, else none is
    private void setObjects(LXModulationEngine modulation) {
      SoundObject selected = this.selector.getObject();
      List<SoundObject> objects = new ArrayList<>(Collections.singletonList(null));
      modulation.modulators.forEach(m -> { if (m instanceof SoundObject object) objects.add(object); });
      this.selector.setObjects(objects.toArray(new SoundObject[0]));
      this.selector.setValue(objects.contains(selected) ? selected : null);
    }
  }

  public final Engine engine;

  public SoundObjectPattern(LX lx) {
    super(lx);
    this.engine = new Engine(lx);
  }
}
