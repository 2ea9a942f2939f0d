// Stand-in for the engine's SparkleEffect: holds a sparkle engine.
package zenmedor.lx.effect;

import zenmedor.lx.pattern.texture.SparklePattern;

public class SparkleEffect extends LXEffect {
  public final SparklePattern.Engine engine = new SparklePattern.Engine();
}
