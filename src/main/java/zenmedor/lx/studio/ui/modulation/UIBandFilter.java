package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.BandFilter;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIBandFilter implements UIModulatorControls<BandFilter> {
}
