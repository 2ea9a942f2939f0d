// Stand-in for the engine's class registry: pattern/effect/modulator classes, package classes and plugins.
package zenmedor.lx;

import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.dmx.*;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.modulator.*;
import zenmedor.lx.pattern.*;
import zenmedor.lx.pattern.audio.SoundObjectPattern;
import zenmedor.lx.pattern.test.TestPattern;
import zenmedor.lx.pattern.texture.SparklePattern;

import java.lang.reflect.Modifier;
import java.util.*;

public class LXRegistry {

  // A plugin class found in a package; its instance exists only once LX has initialized plugins
  public static class Plugin {
    public final Class<? extends LXPlugin> clazz;
    private LXPlugin instance = null;

    Plugin(Class<? extends LXPlugin> clazz) { this.clazz = clazz; }

    public LXPlugin getInstance() { return this.instance; }

    public Plugin setException(Exception exception) { return this; }
  }

  protected final LX lx;
  public final LXClassLoader classLoader;

  public final List<Class<? extends LXPattern>> patterns = new ArrayList<>();
  public final List<Class<? extends LXEffect>> effects = new ArrayList<>();
  public final List<Class<? extends LXModulator>> modulators = new ArrayList<>();
  public final List<Plugin> plugins = new ArrayList<>();

  public LXRegistry(LX lx) {
    this.lx = lx;
    this.classLoader = new LXClassLoader(lx);
    List.of(PatternRack.class, TestPattern.class, SparklePattern.class, SoundObjectPattern.class).forEach(this::addPattern);
    List.of(Damper.class, DmxModulator.class, DmxColorModulator.class, MacroSwitches.class, SoundObject.class).forEach(this::addModulator);
  }

  private static <T> void add(List<T> list, T item) {
    if (!list.contains(item)) {
      list.add(item);
    }
  }

  public LXRegistry addPattern(Class<? extends LXPattern> pattern) { add(this.patterns, pattern); return this; }

  public LXRegistry addEffect(Class<? extends LXEffect> effect) { add(this.effects, effect); return this; }

  public LXRegistry addModulator(Class<? extends LXModulator> modulator) {
    add(this.modulators, modulator);
    return this;
  }

  protected void addClass(Class<?> clz, LXClassLoader.Package pack) {
    if (Modifier.isPublic(clz.getModifiers()) && !Modifier.isAbstract(clz.getModifiers())) {
      if (LXPattern.class.isAssignableFrom(clz)) {
        addPattern(clz.asSubclass(LXPattern.class));
      } else if (LXEffect.class.isAssignableFrom(clz)) {
        addEffect(clz.asSubclass(LXEffect.class));
      } else if (LXModulator.class.isAssignableFrom(clz)) {
        addModulator(clz.asSubclass(LXModulator.class));
      }
      if (LXPlugin.class.isAssignableFrom(clz)) {
        this.plugins.add(new Plugin(clz.asSubclass(LXPlugin.class)));
      }
    }
  }

  protected void removeClass(Class<?> clz) {
    this.patterns.remove(clz);
    this.effects.remove(clz);
    this.modulators.remove(clz);
    this.plugins.removeIf(plugin -> plugin.clazz == clz);
  }

  // Each plugin is built and initialized on its own; a failure is logged and kept on the plugin
  void initializePlugins() {
    for (Plugin plugin : this.plugins) {
      try {
        plugin.instance = plugin.clazz.getConstructor().newInstance();
        plugin.instance.initialize(this.lx);
      } catch (Exception x) {
        LX.error(x, "Unhandled exception initializing plugin " + plugin.clazz.getName());
      }
    }
  }
}
