// Stand-in for the engine's clip on a bus: lanes, play/loop cursors, snapshot, launch state; playback moves the cursor only.
package zenmedor.lx.clip;

import zenmedor.lx.*;
import zenmedor.lx.mixer.*;
import zenmedor.lx.parameter.*;
import zenmedor.lx.snapshot.LXSnapshot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class LXClip extends LXComponent {

  public interface Listener {
    default void cursorChanged(LXClip clip, Cursor cursor) {}
    default void parameterLaneAdded(LXClip clip, ParameterClipLane lane) {}
    default void parameterLaneRemoved(LXClip clip, ParameterClipLane lane) {}
    default void patternLaneAdded(LXClip clip, PatternClipLane lane) {}
    default void patternLaneRemoved(LXClip clip, PatternClipLane lane) {}
    default void clipLaneMoved(LXClip clip, LXClipLane<?> lane, int index) {}
  }

  public enum ClipView { AUTOMATION, SNAPSHOT }

  public static class CursorParameter extends MutableParameter {
    public final LXClip clip;
    public final Cursor cursor = new Cursor();

    CursorParameter(LXClip clip, String label) { super(label); this.clip = clip; }

    public CursorParameter set(Cursor cursor) {
      this.cursor.set(cursor);
      bang();
      return this;
    }
  }

  public static class Launch extends TriggerParameter {
    public final BooleanParameter pending = new BooleanParameter("Pending", false);

    Launch(String label, Runnable onTrigger) { super(label, onTrigger); }
  }

  // Transition settings: the snapshot's own with a custom transition, else the clip engine's
  public class ClipSnapshot extends LXSnapshot {
    ClipSnapshot(LX lx, LXBus bus) { super(lx, bus); }

    @Override
    public BooleanParameter getSnapshotTransitionEnabledParameter() {
      return customSnapshotTransition.isOn() ? this.transitionEnabled : this.lx.engine.clips.snapshotTransitionEnabled;
    }

    @Override
    public BoundedParameter getSnapshotTransitionTimeParameter() {
      return customSnapshotTransition.isOn() ? this.transitionTimeSecs : this.lx.engine.clips.snapshotTransitionTimeSecs;
    }
  }

  public final LXBus bus;

  public final BooleanParameter automationEnabled = new BooleanParameter("Automation", true);
  public final BooleanParameter snapshotEnabled = new BooleanParameter("Snapshot", false);
  public final BooleanParameter customSnapshotTransition = new BooleanParameter("Custom Transition", false);
  public final BooleanParameter loop = new BooleanParameter("Loop", false);
  public final BooleanParameter running = new BooleanParameter("Running", false);
  public final EnumParameter<Cursor.TimeBase> timeBase = new EnumParameter<>("Time Base", Cursor.TimeBase.TEMPO);
  public final EnumParameter<ClipView> clipView = new EnumParameter<>("Clip View", ClipView.AUTOMATION);
  public final Launch launch = new Launch("Launch", () -> triggerAction(false, false));
  public final Launch launchAutomation = new Launch("Launch Automation", () -> triggerAction(false, false));

  public final CursorParameter playStart = new CursorParameter(this, "Play Start");
  public final CursorParameter playEnd = new CursorParameter(this, "Play End");
  public final CursorParameter loopStart = new CursorParameter(this, "Loop Start");
  public final CursorParameter loopLength = new CursorParameter(this, "Loop Length");

  public final Cursor cursor = new Cursor();
  public final Cursor launchFromCursor = new Cursor();
  public final ClipSnapshot snapshot;
  public final List<LXClipLane<?>> lanes = new CopyOnWriteArrayList<>();
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  // A new clip plays and loops 16 beats
  public LXClip(LX lx, LXBus bus) {
    super(lx, "Clip");
    this.bus = bus;
    this.snapshot = new ClipSnapshot(lx, bus);
    this.snapshot.setParent(this, "snapshot");
    this.playEnd.cursor.set(constructTempoCursor(16, 0));
    this.loopLength.cursor.set(constructTempoCursor(16, 0));
  }

  public LXClip addListener(Listener listener) { this.listeners.add(listener); return this; }

  public LXClip removeListener(Listener listener) { this.listeners.remove(listener); return this; }

  private void fire(Consumer<Listener> event) { this.listeners.forEach(event); }

  public int getIndex() { return this.bus.clips.indexOf(this); }

  private double bpm() { return this.lx.engine.tempo.bpm.getValue(); }

  private Cursor.Operator op() { return this.timeBase.getEnum().operator(); }

  public Cursor constructAbsoluteCursor(double millis) {
    millis = Math.max(0, millis);
    return new Cursor(millis, 0, millis * bpm() / 60000);
  }

  public Cursor constructTempoCursor(int beatCount, double beatBasis) {
    double beats = Math.max(0, beatCount + beatBasis);
    return new Cursor(beats * 60000 / bpm(), 0, beats);
  }

  public LXClip setPlayStart(Cursor cursor) { this.playStart.set(op().min(cursor, this.playEnd.cursor)); return this; }

  public LXClip setPlayEnd(Cursor cursor) { this.playEnd.set(op().max(cursor, this.playStart.cursor)); return this; }

  public LXClip setLoopBrace(Cursor cursor) { this.loopStart.set(cursor); return this; }

  public LXClip setLoopLength(Cursor cursor) { this.loopLength.set(cursor); return this; }

  public boolean isRunning() { return this.running.isOn(); }

  public boolean isPending() { return this.launch.pending.isOn(); }

  public boolean isArmed() { return this.bus.arm.isOn(); }

  // Starts playback from the play start, or stops it when running
  public LXClip triggerAction(boolean shift, boolean alt) {
    if (!isRunning()) {
      this.launchFromCursor.set(this.playStart.cursor);
      setCursor(this.playStart.cursor);
    }
    this.running.toggle();
    return this;
  }

  public LXClip setCursor(Cursor cursor) {
    this.cursor.set(cursor);
    fire(l -> l.cursorChanged(this, this.cursor));
    return this;
  }

  // Advances a running clip; wraps at the loop end when looping, else stops at the play end
  public void loop(double deltaMs) {
    if (isRunning()) {
      Cursor next = this.cursor.add(new Cursor(deltaMs, 0, deltaMs * bpm() / 60000));
      if (this.loop.isOn() && !op().isBefore(next, this.loopStart.cursor.add(this.loopLength.cursor))) {
        next = this.loopStart.cursor;
      } else if (!this.loop.isOn() && !op().isBefore(next, this.playEnd.cursor)) {
        next = this.playEnd.cursor;
        this.running.setValue(false);
      }
      setCursor(next);
    }
  }

  public ParameterClipLane addParameterLane(LXParameter parameter) {
    for (LXClipLane<?> lane : this.lanes) {
      if ((lane instanceof ParameterClipLane pl) && (pl.parameter == parameter)) {
        return pl;
      }
    }
    ParameterClipLane lane = addLane(new ParameterClipLane(this, parameter));
    fire(l -> l.parameterLaneAdded(this, lane));
    return lane;
  }

  public PatternClipLane addPatternLane(LXPatternEngine engine) {
    PatternClipLane lane = addLane(new PatternClipLane(this, engine));
    fire(l -> l.patternLaneAdded(this, lane));
    return lane;
  }

  private <T extends LXClipLane<?>> T addLane(T lane) {
    this.lanes.add(lane);
    lane.setParent(this, "lane/" + this.lanes.size());
    return lane;
  }

  private void checkLane(LXClipLane<?> lane) {
    if (!this.lanes.contains(lane)) {
      throw new IllegalStateException("Lane does not belong to clip: " + lane);
    }
  }

  public LXClip removeClipLane(LXClipLane<?> lane) {
    checkLane(lane);
    this.lanes.remove(lane);
    fire(l -> {
      if (lane instanceof ParameterClipLane pl) {
        l.parameterLaneRemoved(this, pl);
      } else if (lane instanceof PatternClipLane pl) {
        l.patternLaneRemoved(this, pl);
      }
    });
    return this;
  }

  public LXClip moveClipLane(LXClipLane<?> lane, int index) {
    checkLane(lane);
    if ((index < 0) || (index >= this.lanes.size())) {
      throw new IllegalArgumentException("Invalid lane index: " + index);
    }
    this.lanes.remove(lane);
    this.lanes.add(index, lane);
    fire(l -> l.clipLaneMoved(this, lane, index));
    return this;
  }
}
