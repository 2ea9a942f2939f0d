/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to ChevronPattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.pattern.form.ChevronPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIChevronPattern implements UIDeviceControls<ChevronPattern> {
}
