/*
 * Shows one clip's lanes as a timeline, keeping one envelope UI per clip lane in step with the
 * clip's lane add, remove and move events. setClip is the single switch point: it detaches every
 * listener from the old clip and clears its lane UIs, then attaches to the new clip and builds
 * envelopes from that clip's lane list, so lanes from two clips never mix. Visibility follows the
 * clip's automationEnabled flag. The header's grid controls choose which spacing menu to show from
 * both the grid mode and the clip's time base. Lines for the running cursor and the pending launch
 * position are drawn over the lane area.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clip.Cursor;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.clip.LXClipEngine;
import zenmedor.lx.clip.LXClipLane;
import zenmedor.lx.clip.ParameterClipLane;
import zenmedor.lx.clip.PatternClipLane;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.parameter.LXParameterListener;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.timeline.UITimeline;
import zenmedor.lx.studio.ui.timeline.lane.UILane;
import zenmedor.lx.utils.LXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The clip editor is a UITimeline customized for clip automation editing.
 */
public class UIClipEditor extends UITimeline {

  private LXClip clip;

  /**
   * Links each model lane to its envelope so removal and reordering can find the UI; addClipLane
   * refuses a lane that is already a key.
   */
  private final Map<LXClipLane<?>, UIClipEnvelope<?>> laneMap = new HashMap<>();

  private final UILoopBrace loopBrace;
  private final UIScrubLane scrubLane;
  private final GridControls gridControls;

  public final UI2dScrollPane.ScrollBar scrollBar;

  public UIClipEditor(LXStudio.UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    // Starts hidden; the automationEnabled listener shows the editor once a clip with automation
    // enabled is set.
    setVisible(false);
    this.header.addChildren(
      this.loopBrace = new UILoopBrace(ui, this),
      this.scrubLane = new UIScrubLane(ui, this)
    );

    this.scrollBar = new UI2dScrollPane.ScrollBar(
      this.body,
      UI2dScrollPane.ScrollBar.Orientation.VERTICAL,
      0, 0, 0, 0
    );
    // The trailing true runs the listener at once, so the scroll bar starts hidden along with the
    // editor and then follows its visibility.
    addListener(this.visible,
      p -> this.scrollBar.setVisible(this.visible.isOn()),
      true
    );

    // Grid snap and spacing controls
    this.gridControls = new GridControls(ui);
    this.gridControls.addToContainer(this);
  }

  /**
   * The three spacing menus share one position, and the listeners below decide which of them is
   * visible.
   */
  private class GridControls extends UI2dContainer {

    private final LXClipEngine.Grid grid;

    private final UI2dComponent fixedSpacingAbsolute;
    private final UI2dComponent fixedSpacingTempo;

    public GridControls(UI ui) {
      super(0, 0, 120, UIClipEditor.this.header.getHeight());
      setBackgroundColor(ui.theme.deviceBackgroundColor);
      this.grid = ui.lx.engine.clips.grid;

      UI2dComponent adaptiveSpacing;

      addChildren(
        new UIButton(2, 2, 16, 16, this.grid.snap)
          .setIcon(ui.theme.iconGrid),
        adaptiveSpacing = new UIDropMenu(20, 2, width - 41, 16, this.grid.adaptiveSpacing),
        this.fixedSpacingAbsolute = new UIDropMenu(20, 2, width - 41, 16, this.grid.fixedSpacingAbsolute),
        this.fixedSpacingTempo = new UIDropMenu(20, 2, width - 41, 16, this.grid.fixedSpacingTempo),
        new UIButton(width - 19, 2, 16, 16, this.grid.mode)
      );

      // The adaptive menu shows only in ADAPTIVE mode, and toggleFixedSpacing handles the two
      // fixed menus. The trailing true applies this at construction.
      addListener(this.grid.mode, p -> {
        adaptiveSpacing.setVisible(this.grid.mode.getEnum() == LXClipEngine.Grid.Mode.ADAPTIVE);
        toggleFixedSpacing(p);
      }, true);
    }

    /**
     * Returns false when no clip is set, so with no clip neither fixed-spacing menu can show.
     */
    private boolean isTimeBase(Cursor.TimeBase timeBase) {
      return (UIClipEditor.this.clip != null) && UIClipEditor.this.clip.timeBase.getEnum() == timeBase;
    }

    /**
     * Held as a field so the same listener instance can be added to and later removed from each
     * clip's timeBase in setClip.
     */
    private final LXParameterListener toggleFixedSpacing = this::toggleFixedSpacing;

    private void toggleFixedSpacing(LXParameter p) {
      boolean isFixed = this.grid.mode.getEnum() == LXClipEngine.Grid.Mode.FIXED;
      // Example: in FIXED mode with a TEMPO clip only fixedSpacingTempo shows; outside FIXED mode,
      // or with no clip, both stay hidden.
      this.fixedSpacingAbsolute.setVisible(isFixed && isTimeBase(Cursor.TimeBase.ABSOLUTE));
      this.fixedSpacingTempo.setVisible(isFixed && isTimeBase(Cursor.TimeBase.TEMPO));
    }
  }

  private final LXClip.Listener clipListener = new LXClip.Listener() {

    @Override
    public void cursorChanged(LXClip clip, Cursor cursor) {
      body.content.redraw();
    }

    @Override
    public void parameterLaneAdded(LXClip clip, ParameterClipLane lane) {
      addClipLane(lane);
    }

    @Override
    public void parameterLaneRemoved(LXClip clip, ParameterClipLane lane) {
      removeClipLane(lane);
    }

    @Override
    public void patternLaneAdded(LXClip clip, PatternClipLane lane) {
      addClipLane(lane);
    }

    @Override
    public void patternLaneRemoved(LXClip clip, PatternClipLane lane) {
      removeClipLane(lane);
    }

    @Override
    public void clipLaneMoved(LXClip clip, LXClipLane<?> lane, int index) {
      moveClipLane(lane, index);
    }

  };

  /**
   * Reads this.clip, so it may only fire while a clip is attached; setClip removes it before the
   * clip field changes.
   */
  private final LXParameterListener automationEnabledListener =
    p -> {
      setVisible(this.clip.automationEnabled.isOn());
      if (this.overview.isEnabled()) {
        this.overview.redraw();
      }
    };

  public void setClip(LXClip clip) {
    // Setting the same clip again, including null twice, returns early, so listeners are never
    // registered twice.
    if (this.clip == clip) {
      return;
    }
    if (this.clip != null) {
      this.clip.removeListener(this.clipListener);
      this.clip.automationEnabled.removeListener(this.automationEnabledListener);
      this.clip.bus.arm.removeListener(this.redraw);
      this.clip.launch.pending.removeListener(this.redraw);
      this.clip.launchAutomation.pending.removeListener(this.redraw);
      this.clip.timeBase.removeListener(this.gridControls.toggleFixedSpacing);
    }
    // Lane UIs are cleared while the old clip is still stored, before the lanes of the new clip
    // are added.
    clearClipLanes();
    this.clip = clip;
    this.lens.setClip(this.clip);
    if (this.clip != null) {
      this.clip.addListener(this.clipListener);
      // The true argument fires the listener at once, so visibility is set from the new clip's
      // flag without waiting for a change.
      this.clip.automationEnabled.addListener(this.automationEnabledListener, true);
      this.clip.bus.arm.addListener(this.redraw);
      this.clip.launch.pending.addListener(this.redraw);
      this.clip.launchAutomation.pending.addListener(this.redraw);
      this.clip.timeBase.addListener(this.gridControls.toggleFixedSpacing, true);
      // Envelopes for lanes that already exist are built here; lanes added later arrive through
      // clipListener.
      for (LXClipLane<?> lane : this.clip.lanes) {
        addClipLane(lane);
      }
    } else {
      setVisible(false);
      // With no clip, no timeBase listener is attached, so the menus are refreshed directly. The
      // argument is unused by the method, so null is passed.
      this.gridControls.toggleFixedSpacing(null);
    }

    this.ruler.setClip(clip);
    this.loopBrace.setClip(clip);
    this.scrubLane.setClip(clip);
    this.ruler.redraw();
  }

  private void addClipLane(LXClipLane<?> lane) {
    if (this.laneMap.containsKey(lane)) {
      throw new IllegalStateException("Lane has already been added to timeline");
    }
    UIClipEnvelope<?> uiLane = UIClipEnvelope.create(getUI(), this, lane);
    this.laneMap.put(lane, uiLane);
    // Inserted at the lane's own index so the timeline order matches the clip's lane order.
    addLane(uiLane, lane.getIndex());
  }

  private void removeClipLane(LXClipLane<?> lane) {
    // Lanes without an envelope are ignored.
    UILane uiLane = this.laneMap.remove(lane);
    if (uiLane != null) {
      removeLane(uiLane);
    }
  }

  private void moveClipLane(LXClipLane<?> lane, int index) {
    // The lane must already have an envelope. Both the envelope and its sidebar metadata are moved
    // so the two columns stay aligned.
    UILane uiLane = this.laneMap.get(lane);
    uiLane.setContainerIndex(index);
    uiLane.getSideBarComponent().setContainerIndex(index);
  }

  private void clearClipLanes() {
    // The keys are copied first because removeClipLane changes laneMap; removing while iterating
    // keySet directly would throw ConcurrentModificationException.
    List<LXClipLane<?>> toRemove = new ArrayList<>(this.laneMap.keySet());
    for (LXClipLane<?> lane : toRemove) {
      removeClipLane(lane);
    }
  }

  public void expandAll(boolean expand) {
    for (LXClipLane<?> lane : this.laneMap.keySet()) {
      // Each envelope listens to uiExpanded, so setting the flag resizes every lane.
      lane.uiExpanded.setValue(expand);
    }
  }

  @Override
  protected void drawCursorIndicators(UI ui, VGraphics vg, UITimeline.LensScrollContainer content) {
    if (this.clip != null) {
      float bottom = content.getHeight();

      // The active cursor is skipped only when the clip is pending, not running, and already sits
      // at its launch position; in that case the dashed pending line alone marks the spot.
      if (!this.clip.isPending() || this.clip.isRunning() || !this.clip.cursor.equals(this.clip.launchFromCursor)) {
        // Draw the active cursor
        float cursorPixels = this.lens.toPixelsInViewFromCursor(this.clip.cursor);
        // Positions outside 0 to view width minus 1 are off screen, so no line is drawn for them.
        if (LXUtils.inRange(cursorPixels, 0, this.lens.getViewWidthPixels() - 1)) {
          vg.strokeColor(this.clip.isArmed() ? ui.theme.recordingColor : ui.theme.gridCursorColor);
          vg.beginPath();
          vg.line(cursorPixels, 0, cursorPixels, bottom);
          vg.stroke();
        }
      }

      if (this.clip.isPending()) {
        // Draw the pending launch cursor
        float launchPixels = this.lens.toPixelsInViewFromCursor(this.clip.launchFromCursor);
        if (LXUtils.inRange(launchPixels, 0, this.lens.getViewWidthPixels() - 1)) {
          vg.strokeColor(this.clip.isArmed() ? ui.theme.recordingColor : ui.theme.gridCursorColor);
          vg.beginPath();
          // Dashes are 5 pixels drawn every 10. For example, a bottom of 23 gives segments 0–5,
          // 10–15 and 20–23, and minf clips the last one.
          for (float y = 0; y < bottom; y += 10) {
            vg.line(launchPixels, y, launchPixels, LXUtils.minf(y + 5, bottom));
          }
          vg.stroke();
        }
      }
    }
  }

  @Override
  public void dispose() {
    // Listeners leave the clip and lane UIs are removed before the timeline disposes itself.
    setClip(null);
    super.dispose();
  }

}
