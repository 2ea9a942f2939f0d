/*
 * Uses the default parameter layout for Scaler modulators unchanged.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.lx.modulator.Scaler;

public class UIScaler implements UIModulatorControls<Scaler> {
}
