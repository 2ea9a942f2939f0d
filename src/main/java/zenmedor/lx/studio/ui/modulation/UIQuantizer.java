/*
 * Uses the default parameter layout for Quantizer modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Quantizer;

public class UIQuantizer implements UIModulatorControls<Quantizer> {
}
