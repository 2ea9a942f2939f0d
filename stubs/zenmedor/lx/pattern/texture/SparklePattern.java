// Stand-in for the engine's sparkle pattern and its shared sparkle engine parameters; renders nothing.
package zenmedor.lx.pattern.texture;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;

public class SparklePattern extends LXPattern {

  // The sparkle parameters; they belong to the device that holds the engine
  public static class Engine implements LXComponent.ParameterHolder {

    public enum Waveshape { SIN, TRI, SQUARE, UP, DOWN }

    public final CompoundParameter maxLevel = new CompoundParameter("Max", 100, 0, 100);
    public final CompoundParameter minLevel = new CompoundParameter("Min", 75, 0, 100);
    public final CompoundParameter speed = new CompoundParameter("Speed", .5);
    public final CompoundParameter maxInterval = new CompoundParameter("Slow", 1000, 10, 10000);
    public final CompoundParameter minInterval = new CompoundParameter("Fast", 100, 10, 10000);
    public final CompoundParameter variation = new CompoundParameter("Variation", 25, 0, 100);
    public final CompoundParameter density = new CompoundParameter("Density", 50, 0, 100);
    public final EnumParameter<Waveshape> waveshape = new EnumParameter<>("Waveshape", Waveshape.SIN);
    public final CompoundParameter sharp = new CompoundParameter("Sharp", 0, -1, 1);
    public final CompoundParameter duration = new CompoundParameter("Duration", 100, 0, 100);
  }

  public final Engine engine = new Engine();
  public final CompoundParameter baseLevel = new CompoundParameter("Base", 0, 0, 100);
}
