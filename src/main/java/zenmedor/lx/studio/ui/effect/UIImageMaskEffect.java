/*
 * Image mask panels use the interface's default column layout of remote controls.
 */
package zenmedor.lx.studio.ui.effect;

import zenmedor.lx.effect.image.ImageMaskEffect;
import zenmedor.lx.studio.ui.device.UIDeviceControls;

public class UIImageMaskEffect implements UIDeviceControls<ImageMaskEffect> {
}
