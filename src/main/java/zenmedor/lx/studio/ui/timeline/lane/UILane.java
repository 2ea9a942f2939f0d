package zenmedor.lx.studio.ui.timeline.lane;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.studio.ui.timeline.UITimeline;

/**
 * A row of the timeline body. Its side bar entry sits in the timeline's side bar column and keeps
 * the lane's height.
 */
public abstract class UILane extends UI2dContainer {

  public final UITimeline timeline;

  private UI2dComponent sideBarComponent;

  protected UILane(UI ui, UITimeline timeline, float height) {
    // The width is read from the timeline body content once, at construction.
    super(ui, 0, 0, timeline.body.content.getWidth(), height);
    this.timeline = timeline;
  }

  public UI2dComponent getSideBarComponent() {
    return this.sideBarComponent;
  }

  public UILane setSideBarComponent(UI2dComponent sideBarComponent) {
    this.sideBarComponent = sideBarComponent;
    // A null component throws here, unlike onResize, which tolerates an unset one.
    sideBarComponent.setHeight(this.height);
    return this;
  }

  @Override
  protected void onResize() {
    super.onResize();
    if (this.sideBarComponent != null) {
      // Keeps the side bar row the same height as the lane after every resize.
      this.sideBarComponent.setHeight(this.height);
    }
  }

}
