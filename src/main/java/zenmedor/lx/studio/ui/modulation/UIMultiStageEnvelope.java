/*
 * Uses the default parameter layout for MultiStageEnvelope modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiStageEnvelope;

public class UIMultiStageEnvelope implements UIModulatorControls<MultiStageEnvelope> {
}
