/*
 * Uses the default parameter layout for Stepper modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Stepper;

public class UIStepper implements UIModulatorControls<Stepper> {
}
