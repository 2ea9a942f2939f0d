// Stand-in for the engine's clip events: a cursor plus a parameter value, a pattern or a MIDI note.
package zenmedor.lx.clip;

import zenmedor.lx.pattern.LXPattern;

public class LXClipEvent {

  public final Cursor cursor;

  public LXClipEvent(Cursor cursor) { this.cursor = cursor.copy(); }

  public static class ParameterEvent extends LXClipEvent {
    public final double normalized;

    public ParameterEvent(Cursor cursor, double normalized) { super(cursor); this.normalized = normalized; }
  }

  public static class PatternEvent extends LXClipEvent {
    public final LXPattern pattern;

    public PatternEvent(Cursor cursor, LXPattern pattern) { super(cursor); this.pattern = pattern; }
  }

  public static class MidiNoteEvent extends LXClipEvent {
    public final int pitch;

    public MidiNoteEvent(Cursor cursor, int pitch) { super(cursor); this.pitch = pitch; }
  }
}
