/*
 * Transparify panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.TransparifyEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UITransparifyEffect implements UIDeviceControls<TransparifyEffect> {
}
