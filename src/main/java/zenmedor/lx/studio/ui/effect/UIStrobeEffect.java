/*
 * Strobe effect panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.StrobeEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIStrobeEffect implements UIDeviceControls<StrobeEffect> {
}
