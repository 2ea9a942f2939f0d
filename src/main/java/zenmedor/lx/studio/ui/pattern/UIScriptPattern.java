/*
 * Declares no members, so UIDeviceControls defaults apply unchanged to ScriptPattern.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.lx.script.ScriptPattern;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIScriptPattern implements UIDeviceControls<ScriptPattern> {
}
