/*
 * Builds a column 208 wide below the toolbar, at the left edge or, when aux is set, at the right
 * edge. It stacks a performance pane above a scroll pane of tools. The tools content is capped at
 * 40% of the container height. _reflow gives the pane whatever height the tools leave and places
 * the tools just below it. Resize recomputes the cap before reflowing.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.lx.LX;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

public class UIPerformanceContainer extends UI2dContainer {

  public final static int HEIGHT_OFFSET = 70;

  private static final float MAX_TOOLS_PROPORTION = 0.4f;

  public final UIPerformancePane pane;
  public final UI2dScrollPane tools;

  public UIPerformanceContainer(LXStudio.UI ui, LX lx, boolean aux) {
    // The height is the UI height minus HEIGHT_OFFSET.
    super(aux ? ui.getWidth() - 208 : 0, UIToolbar.HEIGHT, 208, ui.getHeight() - HEIGHT_OFFSET);
    this.pane = new UIPerformancePane(ui, lx, aux);
    // The tools pane starts at height 0, and its scroll bar goes on the side facing away from the
    // screen edge.
    this.tools =
      (UI2dScrollPane)
      new UI2dScrollPane(ui, 0, 0, getContentWidth(), 0)
      .setContentInsetBottom(0)
      .setVerticalScrollBarPosition(aux ? UI2dScrollPane.VerticalScrollBarPosition.RIGHT : UI2dScrollPane.VerticalScrollBarPosition.LEFT)
      .setLayout(UI2dContainer.Layout.VERTICAL)
      .setArrowKeyFocus(UI2dContainer.ArrowKeyFocus.VERTICAL)
      .setChildSpacing(6);

    this.tools.scrollContent.setMaxHeight(getMaxToolsHeight());
    addChildren(this.pane, this.tools);
  }

  private float getMaxToolsHeight() {
    // The cast truncates the result; a height of 530 gives a cap of 212.
    return (int) (this.height * MAX_TOOLS_PROPORTION);
  }

  @Override
  public void onResize() {
    super.onResize();
    this.tools.scrollContent.setMaxHeight(getMaxToolsHeight());
    // The cap must be updated first so the tools height used by _reflow reflects the new size.
    _reflow();
  }

  @Override
  public void onReflow() {
    _reflow();
  }

  private void _reflow() {
    // For a height of 530 with tools 200 tall, the pane gets 330 and the tools start at y 330.
    float paneHeight = this.height - this.tools.getHeight();
    this.pane.setHeight(paneHeight);
    this.tools.setY(paneHeight);
  }

}
