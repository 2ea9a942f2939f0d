// Stand-in for the engine's MIDI filter of a MIDI-listening modulator; it holds no settings here.
package zenmedor.lx.midi;

public class LXMidiFilter {}
