/*
 * Gate effect panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.GateEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIGateEffect implements UIDeviceControls<GateEffect> {
}
