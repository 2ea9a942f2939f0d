// Stand-in for the engine's AkaiMPD218: maps nothing here.
package zenmedor.lx.midi.template;

public class AkaiMPD218 extends LXMidiTemplate {
}
