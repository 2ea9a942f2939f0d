/*
 * Uses the default parameter layout for OperatorModulator modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.OperatorModulator;

public class UIOperatorModulator implements UIModulatorControls<OperatorModulator> {
}
