/*
 * Dynamics effect panels use the default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.DynamicsEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIDynamicsEffect implements UIDeviceControls<DynamicsEffect> {
}
