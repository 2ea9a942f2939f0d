// Stand-in for the engine's copied component: its class and a JSON copy taken when copied.
package zenmedor.lx.clipboard;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.pattern.LXPattern;

public abstract class LXClipboardComponent<T extends LXComponent> implements LXClipboardItem {

  private final Class<? extends T> instanceClass;
  private final JsonObject object;

  @SuppressWarnings("unchecked")
  protected LXClipboardComponent(T component) {
    this.instanceClass = (Class<? extends T>) component.getClass();
    this.object = LXSerializable.Utils.toObject(component.getLX(), component);
  }

  public Class<? extends T> getInstanceClass() { return this.instanceClass; }

  public JsonObject getComponentObject() { return this.object; }

  public static class Pattern extends LXClipboardComponent<LXPattern> {
    public Pattern(LXPattern pattern) { super(pattern); }
  }

  public static class Effect extends LXClipboardComponent<LXEffect> {
    public Effect(LXEffect effect) { super(effect); }
  }
}
