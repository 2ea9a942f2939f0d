package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroSwitches;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIMacroSwitches implements UIModulatorControls<MacroSwitches> {
}
