/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to ChasePattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.ChasePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIChasePattern implements UIDeviceControls<ChasePattern> {
}
