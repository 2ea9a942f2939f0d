/*
 * Uses the default parameter layout for NoiseModulator modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.NoiseModulator;

public class UINoiseModulator implements UIModulatorControls<NoiseModulator> {
}
