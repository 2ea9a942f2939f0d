/*
 * Uses the default parameter layout for StepSequencer modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.StepSequencer;

public class UIStepSequencer implements UIModulatorControls<StepSequencer> {
}
