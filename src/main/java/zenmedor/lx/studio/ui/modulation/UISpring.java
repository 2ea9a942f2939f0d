/*
 * Uses the default parameter layout for Spring modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Spring;

public class UISpring implements UIModulatorControls<Spring> {
}
