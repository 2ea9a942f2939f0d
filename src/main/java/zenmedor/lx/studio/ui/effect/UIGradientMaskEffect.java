/*
 * Gradient mask panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.GradientMaskEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIGradientMaskEffect implements UIDeviceControls<GradientMaskEffect> {
}
