package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.BandGate;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIBandGate implements UIModulatorControls<BandGate> {
}
