package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.ComparatorModulator;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIComparatorModulator implements UIModulatorControls<ComparatorModulator> {
}
