/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to SolidPattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.SolidPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UISolidPattern implements UIDeviceControls<SolidPattern> {
}
