/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to NoisePattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.NoisePattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UINoisePattern implements UIDeviceControls<NoisePattern> {
}
