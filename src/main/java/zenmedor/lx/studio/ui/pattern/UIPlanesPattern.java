/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to PlanesPattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.PlanesPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIPlanesPattern implements UIDeviceControls<PlanesPattern> {
}
