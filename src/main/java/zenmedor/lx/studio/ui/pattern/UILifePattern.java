/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to LifePattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.texture.LifePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UILifePattern implements UIDeviceControls<LifePattern> {
}
