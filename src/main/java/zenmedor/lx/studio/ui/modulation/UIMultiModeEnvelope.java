/*
 * Uses the default parameter layout for MultiModeEnvelope modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiModeEnvelope;

public class UIMultiModeEnvelope implements UIModulatorControls<MultiModeEnvelope> {
}
