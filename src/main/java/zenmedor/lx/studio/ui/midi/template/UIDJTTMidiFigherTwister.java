/*
 * Uses the interface's defaults for this MIDI template's controls.
 */
package zenmedor.lx.studio.ui.midi.template;

import zenmedor.lx.midi.template.DJTTMidiFigherTwister;

public class UIDJTTMidiFigherTwister implements UIMidiTemplateControls<DJTTMidiFigherTwister> {
}
