// Stand-in for the engine's MIDI note lane.
package zenmedor.lx.clip;

public class MidiNoteClipLane extends LXClipLane<LXClipEvent.MidiNoteEvent> {

  public MidiNoteClipLane(LXClip clip) { super(clip, "MIDI Notes"); }
}
