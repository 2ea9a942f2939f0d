// Stand-in for the engine's NovationLaunchkeyMk337: maps nothing here.
package zenmedor.lx.midi.template;

public class NovationLaunchkeyMk337 extends LXMidiTemplate {
}
