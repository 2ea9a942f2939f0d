/*
 * Marker interface for per-template MIDI controls; Missing is a generic implementation usable for
 * any template type.
 */
package zenmedor.lx.studio.ui.midi.template;

import zenmedor.lx.midi.template.LXMidiTemplate;

public interface UIMidiTemplateControls<T extends LXMidiTemplate> {

  public static class Missing<T extends LXMidiTemplate> implements UIMidiTemplateControls<T> {}
}
