/*
 * Uses the interface's defaults for this MIDI template's controls.
 */
package zenmedor.lx.studio.ui.midi.template;

import zenmedor.lx.midi.template.AkaiMPD218;

public class UIAkaiMPD218 implements UIMidiTemplateControls<AkaiMPD218> {
}
