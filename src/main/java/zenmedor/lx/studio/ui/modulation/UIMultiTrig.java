/*
 * Uses the default parameter layout for MultiTrig modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.MultiTrig;

public class UIMultiTrig implements UIModulatorControls<MultiTrig> {
}
