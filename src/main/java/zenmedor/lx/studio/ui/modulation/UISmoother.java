/*
 * Uses the default parameter layout for Smoother modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Smoother;

public class UISmoother implements UIModulatorControls<Smoother> {
}
