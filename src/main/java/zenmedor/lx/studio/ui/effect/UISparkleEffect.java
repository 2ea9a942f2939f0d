/*
 * Horizontal panel that starts with a Level column of max and min level knobs and then adds the
 * controls shared with the sparkle pattern, built from the effect's own engine.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.effect.SparkleEffect;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDevice;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.pattern.UISparklePattern;

public class UISparkleEffect implements UIDeviceControls<SparkleEffect> {

  @Override
  public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, SparkleEffect sparkle) {
    uiDevice.setLayout(UI2dContainer.Layout.HORIZONTAL, 4);
    addColumn(uiDevice, "Level", newKnob(sparkle.engine.maxLevel), newKnob(sparkle.engine.minLevel));
    UISparklePattern.addCommonControls(ui, this, uiDevice, sparkle.engine);
  }
}
