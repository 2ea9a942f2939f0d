// Stand-in for the engine's undoable commands: each performs its change on the engine model and undoes it.
package zenmedor.lx.command;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.clip.*;
import zenmedor.lx.effect.LXEffect;
import zenmedor.lx.mixer.*;
import zenmedor.lx.modulation.*;
import zenmedor.lx.modulator.LXModulator;
import zenmedor.lx.parameter.*;
import zenmedor.lx.pattern.LXPattern;
import zenmedor.lx.snapshot.LXSnapshot;
import zenmedor.lx.structure.LXFixture;

import java.io.File;
import java.util.*;
import java.util.function.BiConsumer;

// Most commands are built from two actions; `state` keeps what perform saw, for undo
public abstract class LXCommand {

  private final String description;
  private final BiConsumer<LXCommand, LX> perform, undo;
  protected Object state = null;

  protected LXCommand(String description, BiConsumer<LXCommand, LX> perform, BiConsumer<LXCommand, LX> undo) {
    this.description = description;
    this.perform = perform;
    this.undo = undo;
  }

  public String getDescription() { return this.description; }

  public void perform(LX lx) { this.perform.accept(this, lx); }

  public void undo(LX lx) { this.undo.accept(this, lx); }

  @Override
  public String toString() { return this.description; }

  // Builds a component once (loading the JSON when given) and keeps it in state; redo re-adds the same one
  private static <T extends LXComponent> T build(LXCommand c, LX lx, Class<? extends T> clazz, JsonObject object) {
    if (c.state == null) {
      T component = lx.instantiateComponent(clazz);
      if (object != null) {
        component.load(lx, object);
      }
      c.state = component;
    }
    @SuppressWarnings("unchecked") T component = (T) c.state;
    return component;
  }

  private static LXPatternEngine engine(LXComponent container) {
    if (container instanceof LXPatternEngine.Container c) {
      return c.getPatternEngine();
    }
    throw new IllegalArgumentException("Not a pattern container: " + container);
  }

  public static class Parameter {

    public static class SetValue extends LXCommand {
      public SetValue(LXParameter p, double value) {
        super("Change " + p.getLabel(), (c, lx) -> { c.state = p.getValue(); p.setValue(value); }, (c, lx) -> p.setValue((Double) c.state));
      }
    }

    public static class Toggle extends LXCommand {
      public Toggle(BooleanParameter p) {
        super("Toggle " + p.getLabel(), (c, lx) -> { c.state = p.isOn(); p.setValue(!p.isOn()); }, (c, lx) -> p.setValue((Boolean) c.state));
      }
    }
  }

  public static class Mixer {

    // The channel made by the first perform is re-added by redo
    public static class AddChannel extends LXCommand {
      public AddChannel() {
        super("Add Channel", (c, lx) -> {
          if (c.state == null) {
            c.state = lx.engine.mixer.addChannel();
          } else {
            lx.engine.mixer.addChannel((LXAbstractChannel) c.state, lx.engine.mixer.channels.size());
          }
        }, (c, lx) -> lx.engine.mixer.removeChannel((LXAbstractChannel) c.state));
      }
    }
  }

  public static class Channel {

    public static class GoPattern extends LXCommand {
      public GoPattern(LXPatternEngine engine, LXPattern pattern) {
        super("Change Pattern", (c, lx) -> { c.state = engine.getActivePattern(); engine.goPattern(pattern); },
          (c, lx) -> engine.goPattern((LXPattern) c.state));
      }
    }

    public static class AddPattern extends LXCommand {
      public AddPattern(LXComponent container, Class<? extends LXPattern> clazz, JsonObject object) {
        super("Add Pattern", (c, lx) -> engine(container).addPattern(build(c, lx, clazz, object)),
          (c, lx) -> engine(container).removePattern((LXPattern) c.state));
      }
    }

    public static class AddEffect extends LXCommand {
      public AddEffect(LXComponent bus, Class<? extends LXEffect> clazz, JsonObject object) {
        super("Add Effect", (c, lx) -> ((LXBus) bus).addEffect(build(c, lx, clazz, object)),
          (c, lx) -> ((LXBus) bus).removeEffect((LXEffect) c.state));
      }
    }

    public static class RemoveEffect extends LXCommand {
      public RemoveEffect(LXComponent bus, LXEffect effect) {
        super("Delete Effect", (c, lx) -> { c.state = effect.getIndex(); ((LXBus) bus).removeEffect(effect); },
          (c, lx) -> ((LXBus) bus).addEffect(effect, (Integer) c.state));
      }
    }

    // Replaces the pattern with a fresh instance of its class holding the same values
    public static class ReloadPattern extends LXCommand {
      public ReloadPattern(LXPatternEngine engine, LXPattern pattern) {
        super("Reload Pattern", (c, lx) -> swap(engine, pattern, build(c, lx, pattern.getClass(), LXSerializable.Utils.toObject(lx, pattern))),
          (c, lx) -> swap(engine, (LXPattern) c.state, pattern));
      }

      private static void swap(LXPatternEngine engine, LXPattern from, LXPattern to) {
        boolean active = from.isActive();
        int index = from.getIndex();
        engine.removePattern(from);
        engine.addPattern(to, index);
        if (active) {
          engine.goPattern(to);
        }
      }
    }

    public static class ReloadEffect extends LXCommand {
      public ReloadEffect(LXComponent bus, LXEffect effect) {
        super("Reload Effect", (c, lx) -> swap(bus, effect, build(c, lx, effect.getClass(), LXSerializable.Utils.toObject(lx, effect))),
          (c, lx) -> swap(bus, (LXEffect) c.state, effect));
      }

      private static void swap(LXComponent bus, LXEffect from, LXEffect to) {
        int index = from.getIndex();
        ((LXBus) bus).removeEffect(from);
        ((LXBus) bus).addEffect(to, index);
      }
    }
  }

  public static class Device {

    public static class SetRemoteControls extends LXCommand {
      public SetRemoteControls(LXDeviceComponent device, LXListenableNormalizedParameter[] controls) {
        super((controls == null) ? "Reset Remote Controls" : "Set Remote Controls",
          (c, lx) -> { c.state = device.getCustomRemoteControls(); device.setCustomRemoteControls(controls); },
          (c, lx) -> device.setCustomRemoteControls((LXListenableNormalizedParameter[]) c.state));
      }
    }

    public static class ClearRemoteControls extends SetRemoteControls {
      public ClearRemoteControls(LXDeviceComponent device) { super(device, null); }
    }

    // Undo restores the values and the preset name from before the load
    public static class LoadPreset extends LXCommand {
      public LoadPreset(LXPresetComponent component, File file) {
        super("Load Preset", (c, lx) -> {
          c.state = new Object[] { component.toPresetObject(), component.presetFile.getString() };
          if (!component.loadPreset(file)) {
            throw new IllegalStateException("Could not load preset " + file);
          }
        }, (c, lx) -> {
          component.loadPresetObject((JsonObject) ((Object[]) c.state)[0]);
          component.presetFile.setValue((String) ((Object[]) c.state)[1]);
        });
      }
    }
  }

  public static class Clip {

    public static class Remove extends LXCommand {
      public Remove(LXClip clip) {
        super("Delete Clip", (c, lx) -> { c.state = clip.getIndex(); clip.bus.removeClip(clip); },
          (c, lx) -> clip.bus.addClip(clip, (Integer) c.state));
      }
    }

    public static class Event {

      // Removes the lane's events from start to end inclusive; undo puts them back
      public static class RemoveRange extends LXCommand {
        public RemoveRange(LXClipLane<?> lane, Cursor start, Cursor end) {
          super("Delete Events", (c, lx) -> c.state = lane.removeRange(start.copy(), end.copy()), (c, lx) -> restore(lane, (List<?>) c.state));
        }

        @SuppressWarnings("unchecked")
        private static <T extends LXClipEvent> void restore(LXClipLane<T> lane, List<?> events) {
          events.forEach(e -> lane.addEvent((T) e));
        }
      }
    }
  }

  public static class Snapshots {

    public static class RecallImmediate extends LXCommand {
      public RecallImmediate(LXSnapshot snapshot) {
        super("Recall Snapshot", (c, lx) -> {
          List<LXSnapshot.ParameterView> previous = new ArrayList<>();
          snapshot.values.forEach(v -> previous.add(new LXSnapshot.ParameterView(v.parameter(), v.parameter().getValue())));
          c.state = previous;
          snapshot.recall();
        }, (c, lx) -> ((List<?>) c.state).forEach(v -> ((LXSnapshot.ParameterView) v).recall()));
      }
    }

    public static class Update extends LXCommand {
      @SuppressWarnings("unchecked")
      public Update(LXSnapshot snapshot) {
        super("Update Snapshot", (c, lx) -> { c.state = new ArrayList<>(snapshot.values); snapshot.update(); }, (c, lx) -> {
          snapshot.values.clear();
          snapshot.values.addAll((List<LXSnapshot.ParameterView>) c.state);
        });
      }
    }
  }

  public static class Modulation {

    public static class AddModulator extends LXCommand {
      public AddModulator(LXModulationEngine engine, Class<? extends LXModulator> clazz) {
        super("Add Modulator", (c, lx) -> engine.addModulator(build(c, lx, clazz, null)), (c, lx) -> engine.removeModulator((LXModulator) c.state));
      }
    }

    public static class RemoveModulation extends LXCommand {
      public RemoveModulation(LXModulationEngine engine, LXCompoundModulation modulation) {
        super("Delete Modulation", (c, lx) -> engine.removeModulation(modulation), (c, lx) -> engine.addModulation(modulation));
      }
    }

    public static class RemoveTrigger extends LXCommand {
      public RemoveTrigger(LXModulationEngine engine, LXTriggerModulation trigger) {
        super("Delete Trigger", (c, lx) -> engine.removeTrigger(trigger), (c, lx) -> engine.addTrigger(trigger));
      }
    }
  }

  public static class Structure {

    // One gesture's fixture moves, applied live by LXStructure: each fixture is recorded before its first change
    public static class ModifyFixturePositions extends LXCommand {
      private final Map<LXFixture, double[]> before = new LinkedHashMap<>();
      private final Map<LXFixture, double[]> after = new LinkedHashMap<>();
      private boolean performed = false;

      public ModifyFixturePositions() {
        super("Move Fixtures", (c, lx) -> {
          ModifyFixturePositions m = (ModifyFixturePositions) c;
          m.after.forEach(LXFixture::setPosition);
          m.performed = true;
        }, (c, lx) -> ((ModifyFixturePositions) c).before.forEach((fixture, position) -> {
          ((ModifyFixturePositions) c).after.put(fixture, fixture.getPosition());
          fixture.setPosition(position);
        }));
      }

      public void addFixture(LXFixture fixture) { this.before.putIfAbsent(fixture, fixture.getPosition()); }

      public boolean isEmpty() { return this.before.isEmpty(); }

      public boolean isPerformed() { return this.performed; }
    }
  }
}
