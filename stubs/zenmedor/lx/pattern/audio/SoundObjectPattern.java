// Stand-in for the engine's sound object pattern and its engine parameters; renders nothing.
package zenmedor.lx.pattern.audio;

import zenmedor.lx.*;
import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;

public class SoundObjectPattern extends LXPattern {

  // The sound object parameters; they belong to the device that holds the engine
  public static class Engine implements LXComponent.ParameterHolder {

    public enum PositionMode { ABSOLUTE, RELATIVE }

    public enum ShapeMode { SPHERE, CUBE, PLANE }

    // Starts with only "none"; setObjects() offers sound objects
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
  }

  public final Engine engine = new Engine();
}
