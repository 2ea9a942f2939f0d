package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Interval;

/**
 * Builds its controls with the inherited defaults: one knob or button per parameter.
 */
public class UIInterval implements UIModulatorControls<Interval> {
}
