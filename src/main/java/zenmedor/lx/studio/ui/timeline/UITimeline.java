package zenmedor.lx.studio.ui.timeline;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.Cursor;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.studio.ui.timeline.lane.UILane;

/**
 * A timeline: header lanes over a vertically scrolling body of lanes, each lane with a side bar
 * entry on the left. The lens maps the time of the clip shown onto the lanes' pixels.
 */
public class UITimeline extends UI2dContainer {

  public static final float SIDEBAR_WIDTH = 120;
  public static final float RULER_HEIGHT = 10;
  /**
   * The header is 24 px tall and the body fills the rest, for example 300 - 24 = 276 px.
   */
  public static final float HEADER_HEIGHT = 24;

  public final UI2dContainer header;
  public final Body body;
  public final Lens lens = new Lens();
  public final Ruler ruler;
  public final Overview overview;

  public UITimeline(UI ui, float x, float y, float w, float h) {
    super(x, y, w, h);
    // The header starts right of the 120 px side bar and spans w - 120.
    this.header = new UI2dContainer(SIDEBAR_WIDTH, 0, w - SIDEBAR_WIDTH, HEADER_HEIGHT);
    this.header.setLayout(Layout.VERTICAL);
    // The header is created before the ruler because Ruler reads header.getWidth() when
    // constructed.
    this.header.addChildren(this.ruler = new Ruler());
    this.body = new Body(ui, w, h - HEADER_HEIGHT);
    this.overview = new Overview();
    addChildren(this.header, this.body);
  }

  public class Body extends UI2dScrollPane {

    public final UI2dContainer sideBar;
    public final LensScrollContainer content;

    private Body(UI ui, float w, float h) {
      super(ui, 0, HEADER_HEIGHT, w, h);
      // Side bar and lanes share one scroll pane, so they scroll together.
      this.sideBar = new UI2dContainer(0, 0, SIDEBAR_WIDTH, 0);
      this.sideBar.setLayout(Layout.VERTICAL);
      this.content = new LensScrollContainer(w - SIDEBAR_WIDTH);
      addChildren(this.sideBar, this.content);
    }

    /**
     * Offsets the lanes by a non-positive amount, no further than their bottom allows.
     */
    public Body setScrollY(float scrollY) {
      // Clamped to [min(0, height - contentHeight), 0]. Body 200 and content 500 allow -300 to 0,
      // so -400 becomes -300 and 50 becomes 0. Content shorter than the body always gives 0.
      this.scrollContent.setY(Math.max(Math.min(0, this.height - this.content.getHeight()), Math.min(0, scrollY)));
      return this;
    }
  }

  public class LensScrollContainer extends UI2dContainer {

    private LensScrollContainer(float w) {
      super(SIDEBAR_WIDTH, 0, w, 0);
      setLayout(Layout.VERTICAL);
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      // The hook subclasses use to draw play heads over the lanes.
      drawCursorIndicators(ui, vg, this);
    }
  }

  /**
   * Maps clip time (beats for a tempo clip, milliseconds otherwise) to pixels across the
   * clip's whole extent.
   */
  public class Lens {

    private LXClip clip;

    /**
     * Everything that depends on the lens mapping is redrawn for the new clip.
     */
    public void setClip(LXClip clip) {
      this.clip = clip;
      redrawView();
    }

    public float getViewWidthPixels() {
      return body.content.getWidth();
    }

    public double getTime(Cursor cursor) {
      return UITimeline.getTime(this.clip, cursor);
    }

    /**
     * The extent covers the play end and the play head, and at least one beat or one second.
     */
    public double getExtent() {
      // Needs a non-null clip. The floor is 1 beat for tempo clips and 1000 ms otherwise, so an
      // empty clip never divides by zero.
      double min = (this.clip.timeBase.getEnum() == Cursor.TimeBase.TEMPO) ? 1 : 1000;
      return Math.max(min, Math.max(getTime(this.clip.playEnd.cursor), getTime(this.clip.cursor)));
    }

    public float toPixelsInView(double time) {
      // With an extent of 8 beats and a 400 px view, time 2 maps to 100 px.
      return (float) (time / getExtent() * getViewWidthPixels());
    }

    public float toPixelsInViewFromCursor(Cursor cursor) {
      return toPixelsInView(getTime(cursor));
    }

    public Cursor toCursorFromPixelsInView(float px) {
      // The inverse of toPixelsInView. Negative pixels clamp to time 0, but pixels past the view
      // width give times past the extent.
      double time = Math.max(0, px / getViewWidthPixels() * getExtent());
      if (this.clip.timeBase.getEnum() == Cursor.TimeBase.TEMPO) {
        // A tempo time splits into whole beats and a fraction; 2.75 gives beat 2 and 0.75.
        int beats = (int) time;
        return this.clip.constructTempoCursor(beats, time - beats);
      }
      return this.clip.constructAbsoluteCursor(time);
    }

    private void redrawView() {
      body.content.redraw();
      ruler.redraw();
      overview.redraw();
      // Lanes draw from the lens too, so each one is redrawn.
      for (UI2dComponent lane : body.content.getChildren()) {
        lane.redraw();
      }
    }
  }

  /**
   * Beat or second ticks across the header.
   */
  public class Ruler extends UI2dComponent {

    private LXClip clip;

    private Ruler() {
      super(0, 0, header.getWidth(), RULER_HEIGHT);
    }

    /**
     * Only stores the clip; Lens.setClip triggers the ruler redraw.
     */
    public void setClip(LXClip clip) {
      this.clip = clip;
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      if (this.clip != null) {
        double unit = (this.clip.timeBase.getEnum() == Cursor.TimeBase.TEMPO) ? 1 : 1000;
        vg.strokeColor(ui.theme.controlBorderColor);
        vg.beginPath();
        // One tick per beat or per 1000 ms, from 0 to the extent inclusive, in the ruler's lower
        // half. An extent of 4 beats gives 5 ticks.
        for (double t = 0; t <= lens.getExtent(); t += unit) {
          float px = lens.toPixelsInView(t);
          vg.line(px, this.height / 2, px, this.height);
        }
        vg.stroke();
      }
    }
  }

  /**
   * The whole clip in miniature with its play head.
   */
  public class Overview extends UI2dComponent {

    private Overview() {
      super(0, 0, 150, 24);
    }

    @Override
    public boolean isEnabled() {
      // Disabled whenever the lens has no clip.
      return lens.clip != null;
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      if (isEnabled()) {
        // With the play head at 2 of 8 beats and a width of 150, the line is at x = 37.5.
        float cursor = (float) (lens.getTime(lens.clip.cursor) / lens.getExtent() * this.width);
        vg.strokeColor(ui.theme.gridCursorColor);
        vg.beginPath();
        vg.line(cursor, 0, cursor, this.height);
        vg.stroke();
      }
    }
  }

  /**
   * A cursor's time in the clip's base: beats for a tempo clip, milliseconds otherwise.
   */
  public static double getTime(LXClip clip, Cursor cursor) {
    // clip and cursor must be non-null.
    return (clip.timeBase.getEnum() == Cursor.TimeBase.TEMPO) ? cursor.getBeats() : cursor.getMillis();
  }

  public void addLane(UILane lane, int index) {
    // The side bar entry and the lane go in at the same index, so rows stay aligned.
    lane.getSideBarComponent().addToContainer(this.body.sideBar, index);
    lane.addToContainer(this.body.content, index);
  }

  public void removeLane(UILane lane) {
    // Both halves of the lane are removed and disposed together.
    lane.getSideBarComponent().removeFromContainer().dispose();
    lane.removeFromContainer().dispose();
  }

  public float getMainLensHeight() {
    return this.body.getHeight();
  }

  public void setMainScrollY(float scrollY) {
    // Goes through the Body clamp, so out-of-range values are limited.
    this.body.setScrollY(scrollY);
  }

  /**
   * Drawn over the lanes' area; subclasses mark play heads here.
   */
  protected void drawCursorIndicators(UI ui, VGraphics vg, LensScrollContainer content) {}

  @Override
  protected void onResize() {
    super.onResize();
    // Header, lane content, ruler and lanes all take width - 120. The body keeps the full width
    // less the header height.
    float laneWidth = this.width - SIDEBAR_WIDTH;
    this.header.setWidth(laneWidth);
    this.body.setSize(this.width, this.height - HEADER_HEIGHT);
    this.body.content.setWidth(laneWidth);
    for (UI2dComponent child : this.header.getChildren()) {
      child.setWidth(laneWidth);
    }
    for (UI2dComponent lane : this.body.content.getChildren()) {
      lane.setWidth(laneWidth);
    }
    // The pixel mapping depends on the content width, so everything drawn through the lens is
    // redrawn.
    this.lens.redrawView();
  }

}
