// Stand-in for the engine's DJTTMidiFigherTwister: maps nothing here.
package zenmedor.lx.midi.template;

public class DJTTMidiFigherTwister extends LXMidiTemplate {
}
