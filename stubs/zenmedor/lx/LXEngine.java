// Stand-in for the engine: holds the sub-engines and runs frames (queued tasks, modulators, clips); renders nothing.
package zenmedor.lx;

import zenmedor.lx.audio.LXAudioEngine;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.clipboard.LXClipboard;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.midi.LXMidiEngine;
import zenmedor.lx.mixer.LXMixerEngine;
import zenmedor.lx.modulation.LXModulationEngine;
import zenmedor.lx.parameter.*;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LXEngine extends LXComponent {

  public static class Output extends LXComponent {
    public final MutableParameter restricted = new MutableParameter("Restricted");
  }

  public static class Utilities extends LXComponent {
    public final TriggerParameter[] recallCameraPosition = new TriggerParameter[6];

    Utilities() {
      for (int i = 0; i < 6; ++i) {
        this.recallCameraPosition[i] = new TriggerParameter("Recall Camera " + (i + 1));
      }
    }
  }

  public final BooleanParameter performanceMode = new BooleanParameter("Performance Mode", false);
  public final BoundedParameter framesPerSecond = new BoundedParameter("FPS", 60, 1, 300);
  public final MutableParameter restricted = new MutableParameter("Restricted");

  public final Tempo tempo = child(new Tempo(this.lx), "tempo");
  public final LXMappingEngine mapping = child(new LXMappingEngine(this.lx), "mapping");
  public final LXModulationEngine modulation = child(new LXModulationEngine(this.lx), "modulation");
  public final LXMixerEngine mixer = child(new LXMixerEngine(this.lx), "mixer");
  public final LXClipEngine clips = child(new LXClipEngine(this.lx), "clips");
  public final LXMidiEngine midi = child(new LXMidiEngine(this.lx), "midi");
  public final LXAudioEngine audio = child(new LXAudioEngine(this.lx), "audio");
  public final LXPalette palette = child(new LXPalette(this.lx), "palette");
  public final LXClipboard clipboard = new LXClipboard();
  public final Output output = child(new Output(), "output");
  public final Utilities utilities = child(new Utilities(), "utilities");

  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private double elapsedMs = 0, actualFrameRate = 0, cpuLoad = 0;
  private int frames = 0;

  public LXEngine(LX lx) {
    super(lx);
    getParameters();
  }

  // Sub-engines have the engine as parent, their field name as path (OSC addresses follow it)
  private <T extends LXComponent> T child(T component, String path) {
    component.setParent(this, path);
    return component;
  }

  public LXEngine addTask(Runnable task) {
    this.tasks.add(task);
    return this;
  }

  // One engine frame: queued tasks, then modulators and playing clips advance by deltaMs
  public void runFrame(double deltaMs) {
    long start = System.nanoTime();
    for (Runnable task; (task = this.tasks.poll()) != null;) {
      task.run();
    }
    this.modulation.loop(deltaMs);
    this.mixer.loop(deltaMs);
    ++this.frames;
    if ((this.elapsedMs += deltaMs) >= 500) {
      this.actualFrameRate = 1000 * this.frames / this.elapsedMs;
      this.frames = 0;
      this.elapsedMs = 0;
    }
    this.cpuLoad = (deltaMs > 0) ? (System.nanoTime() - start) / 1e6 / deltaMs : 0;
  }

  public double getActualFrameRate() { return this.actualFrameRate; }

  public double getCpuLoad() { return this.cpuLoad; }
}
