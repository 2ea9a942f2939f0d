/*
 * Colour mask effect panels use the default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.ColorMaskEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIColorMaskEffect implements UIDeviceControls<ColorMaskEffect> {
}
