/*
 * Lays out the sparkle pattern's controls as horizontal columns. The first column holds the
 * pattern-specific levels and base level. The static addCommonControls then adds Timing and
 * Sparkle columns from a SparklePattern.Engine through any UIControls helper, so other devices can
 * reuse them.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.pattern.texture.SparklePattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControls;
import zenmedor.lx.studio.ui.device.UIDevice;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISparklePattern implements UIDeviceControls<SparklePattern> {

  @Override
  public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, SparklePattern sparkle) {
    uiDevice.setLayout(UI2dContainer.Layout.HORIZONTAL);
    uiDevice.setChildSpacing(4);
    addColumn(uiDevice, "Level",
      newKnob(sparkle.engine.maxLevel), newKnob(sparkle.engine.minLevel),
      newDoubleBox(sparkle.baseLevel), controlLabel(ui, "Base")
    );
    addCommonControls(ui, this, uiDevice, sparkle.engine);
  }

  public static void addCommonControls(LXStudio.UI ui, UIControls c, UIDevice uiDevice, SparklePattern.Engine engine) {
    c.addVerticalBreak(ui, uiDevice);
    // Each label follows its number box. The -3 top margin pulls the label up closer to the box
    // above it.
    c.addColumn(uiDevice, "Timing",
      c.newHorizontalSlider(engine.speed),
      c.newDoubleBox(engine.maxInterval), c.controlLabel(ui, "Slow").setTopMargin(-3),
      c.newDoubleBox(engine.minInterval), c.controlLabel(ui, "Fast").setTopMargin(-3),
      c.newDoubleBox(engine.variation), c.controlLabel(ui, "Variation").setTopMargin(-3)
    ).setChildSpacing(5);

    c.addVerticalBreak(ui, uiDevice);
    // The drop menu's -2 top margin tightens the gap below the density knob, within the column's
    // spacing of 6.
    c.addColumn(uiDevice, "Sparkle",
      c.newKnob(engine.density),
      c.newDropMenu(engine.waveshape).setTopMargin(-2),
      c.newDoubleBox(engine.sharp), c.controlLabel(ui, "Sharp"),
      c.newDoubleBox(engine.duration), c.controlLabel(ui, "Duration")
    ).setChildSpacing(6);
  }

}
