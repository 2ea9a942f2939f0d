/*
 * Uses the interface's defaults for this MIDI template's controls.
 */
package zenmedor.lx.studio.ui.midi.template;

import zenmedor.lx.midi.template.NovationLaunchkeyMk337;

public class UINovationLaunchkeyMk337 implements UIMidiTemplateControls<NovationLaunchkeyMk337> {
}
