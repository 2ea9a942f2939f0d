/*
 * Lays out a fixed-width info panel on the left, then the clip editor after a gap, then the
 * editor's scroll bar at the right edge below the timeline header. A listener on the focused-clip
 * parameter hands each newly focused clip to both the info panel and the editor. Resizing
 * recomputes the editor width and moves the scroll bar to the new right edge.
 */
package zenmedor.lx.studio.ui.clip;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.LX;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.timeline.UITimeline;

/**
 * The clip info panel beside the clip editor with its scroll bar, both showing the clip engine's
 * focused clip.
 */
public class UIClipInspector extends UI2dContainer {

  public static final int HEIGHT = UIClipInfo.HEIGHT;
  private static final float SPACING = 4;
  private static final float SCROLL_BAR_WIDTH = 8;

  private final UIClipInfo clipInfo;
  private final UIClipEditor clipEditor;

  public UIClipInspector(LXStudio.UI ui, LX lx, float w) {
    super(0, 0, w, HEIGHT);
    this.clipInfo = new UIClipInfo(ui);
    this.clipEditor = new UIClipEditor(ui, UIClipInfo.WIDTH + SPACING, 0, getEditorWidth(), HEIGHT);
    this.clipEditor.scrollBar.setPosition(this.width - SCROLL_BAR_WIDTH, UITimeline.HEADER_HEIGHT);
    this.clipEditor.scrollBar.setSize(SCROLL_BAR_WIDTH, HEIGHT - UITimeline.HEADER_HEIGHT);
    addChildren(this.clipInfo, this.clipEditor, this.clipEditor.scrollBar);
    addListener(lx.engine.clips.focusedClip, p -> setClip(lx.engine.clips.getFocusedClip()), true);
  }

  private float getEditorWidth() {
    // This is the width left after the info panel, two 4 px gaps and the 8 px scroll bar. With w =
    // 800 and an info width of 200, it is 800 - 200 - 8 - 8 = 584.
    return this.width - UIClipInfo.WIDTH - 2 * SPACING - SCROLL_BAR_WIDTH;
  }

  private void setClip(LXClip clip) {
    this.clipInfo.setClip(clip);
    this.clipEditor.setClip(clip);
  }

  public UITimeline.Overview getClipOverview() {
    return this.clipEditor.overview;
  }

  @Override
  protected void onResize() {
    super.onResize();
    this.clipEditor.setWidth(getEditorWidth());
    this.clipEditor.scrollBar.setX(this.width - SCROLL_BAR_WIDTH);
  }

}
