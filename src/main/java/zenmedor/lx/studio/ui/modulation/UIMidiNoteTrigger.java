package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MidiNoteTrigger;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIMidiNoteTrigger implements UIModulatorControls<MidiNoteTrigger> {
}
