/*
 * Lays the panel out horizontally and reuses the sound object pattern's control builder on the
 * effect's engine, so this effect shows the same controls as that pattern.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.effect.SoundObjectEffect;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIDevice;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.pattern.UISoundObjectPattern;

public class UISoundObjectEffect implements UIDeviceControls<SoundObjectEffect> {

  @Override
  public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, SoundObjectEffect effect) {
    uiDevice.setLayout(UI2dContainer.Layout.HORIZONTAL, 4);
    UISoundObjectPattern.addSoundObjectControls(ui, this, uiDevice, effect.engine);
  }
}
