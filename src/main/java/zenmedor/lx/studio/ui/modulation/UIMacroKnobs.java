package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MacroKnobs;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIMacroKnobs implements UIModulatorControls<MacroKnobs> {
}
