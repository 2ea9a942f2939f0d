// Stand-in for the engine's mixer bus: effects, clips, arm/enabled/fader; no audio or rendering.
package zenmedor.lx.mixer;

import zenmedor.lx.*;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.parameter.*;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LXBus extends LXComponent {

  public final BooleanParameter arm = new BooleanParameter("Arm", false);
  public final BooleanParameter enabled = new BooleanParameter("Enabled", true);
  public final CompoundParameter fader = new CompoundParameter("Fader", 1);
  // Bang when the device list (patterns, effects) changes, and when the clip list changes
  public final MutableParameter devicesChanged = new MutableParameter("Devices Changed");
  public final MutableParameter clipsChanged = new MutableParameter("Clips Changed");

  public final List<LXEffect> effects = new CopyOnWriteArrayList<>();
  public final List<LXClip> clips = new CopyOnWriteArrayList<>();

  protected LXBus(LX lx, String label) { super(lx, label); }

  public List<LXDeviceComponent> getDevices() { return new ArrayList<>(this.effects); }

  public <T extends LXEffect> T addEffect(T effect) { return addEffect(effect, this.effects.size()); }

  public <T extends LXEffect> T addEffect(T effect, int index) {
    this.effects.add(Math.max(0, Math.min(index, this.effects.size())), effect);
    effect.setParent(this, "effect/" + this.effects.size());
    this.devicesChanged.bang();
    return effect;
  }

  public LXBus removeEffect(LXEffect effect) {
    if (this.effects.remove(effect)) {
      this.devicesChanged.bang();
    }
    return this;
  }

  public LXClip addClip() { return addClip(new LXClip(this.lx, this), this.clips.size()); }

  public LXClip addClip(LXClip clip, int index) {
    this.clips.add(Math.max(0, Math.min(index, this.clips.size())), clip);
    clip.setParent(this, "clip/" + this.clips.size());
    this.clipsChanged.bang();
    return clip;
  }

  // A removed clip loses the focus
  public LXBus removeClip(LXClip clip) {
    if (this.clips.remove(clip)) {
      if (this.lx.engine.clips.getFocusedClip() == clip) {
        this.lx.engine.clips.setFocusedClip(null);
      }
      this.clipsChanged.bang();
    }
    return this;
  }

  void loop(double deltaMs) {
    this.clips.forEach(clip -> clip.loop(deltaMs));
    getDevices().forEach(device -> device.modulation.loop(deltaMs));
  }
}
