/*
 * Hue/saturation panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.HueSaturationEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIHueSaturationEffect implements UIDeviceControls<HueSaturationEffect> {
}
