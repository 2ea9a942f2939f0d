// Stand-in for the engine's AkaiMidiMix: maps nothing here.
package zenmedor.lx.midi.template;

public class AkaiMidiMix extends LXMidiTemplate {
}
