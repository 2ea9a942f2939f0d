/*
 * Builds a collapsible AUDIO section whose expanded state is bound to expandedPerformance. Its
 * header holds a level meter and an audio-enable toggle, and its body holds a graphic meter.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.lx.LX;
import zenmedor.lx.studio.ui.global.UIAudio;

public class UIPerformanceAudio extends UICollapsibleSection {

  protected static final int HEIGHT = 144;

  public UIPerformanceAudio(UI ui, LX lx) {
    super(ui, 180, HEIGHT, lx.engine.audio.expandedPerformance);
    setTitle("AUDIO");

    addTopLevelComponent(new UIAudio.Meter(ui,
      58,
      4,
      getWidth() - 74 - 4,
      12
    ));

    // The 12-wide toggle sits at width - 16, so it keeps a 4 margin from the right edge; at width
    // 180 its x is 164. The header meter spans x 58 to 160.
    addTopLevelComponent(new UIButton.Toggle(
      getWidth() - 12 - 4,
      4,
      lx.engine.audio.enabled
    ));

    addChildren(
      new UIAudio.GraphicMeter(ui, 0, 0, getContentWidth(), 120)
    );
  }

}
