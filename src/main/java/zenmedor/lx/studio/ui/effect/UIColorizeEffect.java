/*
 * Colorize effect panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.ColorizeEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIColorizeEffect implements UIDeviceControls<ColorizeEffect> {
}
