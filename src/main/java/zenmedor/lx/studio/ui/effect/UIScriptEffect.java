/*
 * Script effect panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.script.ScriptEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIScriptEffect implements UIDeviceControls<ScriptEffect> {
}
