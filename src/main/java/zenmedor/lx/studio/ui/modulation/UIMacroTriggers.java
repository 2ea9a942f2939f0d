package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroTriggers;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIMacroTriggers implements UIModulatorControls<MacroTriggers> {
}
