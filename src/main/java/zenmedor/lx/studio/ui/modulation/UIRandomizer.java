/*
 * Uses the default parameter layout for Randomizer modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Randomizer;

public class UIRandomizer implements UIModulatorControls<Randomizer> {
}
