/*
 * Two audio displays. Meter is a meter bound to the audio engine's level, and GraphicMeter keeps
 * the audio engine, draws on an inset background and redraws whenever the level changes.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.lx.audio.LXAudioEngine;

public class UIAudio {

  public static class Meter extends UIMeter {
    public Meter(UI ui, float x, float y, float w, float h) {
      super(ui, ui.lx.engine.audio.level, x, y, w, h);
    }
  }

  public static class GraphicMeter extends UI2dComponent {

    public final LXAudioEngine audio;

    public GraphicMeter(UI ui, float x, float y, float w, float h) {
      super(ui, x, y, w, h);
      this.audio = ui.lx.engine.audio;
      setBackgroundColor(ui.theme.paneInsetColor);
      addListener(this.audio.level, this.redraw);
    }
  }
}
