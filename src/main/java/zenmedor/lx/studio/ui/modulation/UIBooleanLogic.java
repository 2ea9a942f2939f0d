package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.BooleanLogic;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIBooleanLogic implements UIModulatorControls<BooleanLogic> {
}
