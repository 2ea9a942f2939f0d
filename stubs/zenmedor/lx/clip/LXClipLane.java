// Stand-in for the engine's clip lane: events ordered by cursor, UI height state, range removal.
package zenmedor.lx.clip;

import zenmedor.lx.LXComponent;
import zenmedor.lx.parameter.*;

import java.util.*;

public abstract class LXClipLane<T extends LXClipEvent> extends LXComponent {

  public final LXClip clip;
  public final BooleanParameter uiExpanded = new BooleanParameter("Expanded", true);
  public final BooleanParameter uiMaximized = new BooleanParameter("Maximized", false);
  public final BoundedParameter uiHeight = new BoundedParameter("Height", 40, 0, 10000);
  public final MutableParameter onChange = new MutableParameter("Change");

  public final List<T> events = new ArrayList<>();

  protected LXClipLane(LXClip clip, String label) { super(clip.getLX(), label); this.clip = clip; }

  public int getIndex() { return this.clip.lanes.indexOf(this); }

  private Cursor.Operator op() { return this.clip.timeBase.getEnum().operator(); }

  public LXClipLane<T> addEvent(T event) {
    int i = 0;
    while ((i < this.events.size()) && !op().isAfter(this.events.get(i).cursor, event.cursor)) {
      ++i;
    }
    this.events.add(i, event);
    this.onChange.bang();
    return this;
  }

  // Removes and returns the events from start to end, both included
  public List<T> removeRange(Cursor start, Cursor end) {
    List<T> removed = new ArrayList<>(this.events.stream().filter(e -> op().inRange(e.cursor, start, end)).toList());
    this.events.removeAll(removed);
    this.onChange.bang();
    return removed;
  }
}
