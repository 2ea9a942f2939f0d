// Stand-in for the engine's SoundObjectEffect: holds a sound object engine.
package zenmedor.lx.effect;

import zenmedor.lx.LX;
import zenmedor.lx.pattern.audio.SoundObjectPattern;

public class SoundObjectEffect extends LXEffect {

  public final SoundObjectPattern.Engine engine;

  public SoundObjectEffect(LX lx) {
    super(lx);
    this.engine = new SoundObjectPattern.Engine(lx);
  }
}
