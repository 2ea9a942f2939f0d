/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to GradientPattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.GradientPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIGradientPattern implements UIDeviceControls<GradientPattern> {
}
