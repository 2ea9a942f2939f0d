/*
 * Uses the default parameter layout for VariableLFO modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.VariableLFO;

public class UIVariableLFO implements UIModulatorControls<VariableLFO> {
}
