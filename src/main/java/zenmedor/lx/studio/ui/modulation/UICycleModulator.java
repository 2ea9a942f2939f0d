package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.CycleModulator;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UICycleModulator implements UIModulatorControls<CycleModulator> {
}
