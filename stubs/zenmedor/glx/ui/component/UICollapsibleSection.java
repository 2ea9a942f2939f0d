// Stand-in for the toolkit's collapsible section: title bar and a content area that collapses.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.*;
import zenmedor.lx.parameter.BooleanParameter;

public class UICollapsibleSection extends UI2dContainer {

  public static final int TITLE_HEIGHT = 20, PADDING = 4;

  public final BooleanParameter expanded;
  private final UI2dContainer content;
  private String title = "";

  public UICollapsibleSection(UI ui, float w, float h, BooleanParameter expanded) {
    this(ui, 0, 0, w, h, expanded);
  }

  public UICollapsibleSection(UI ui, float x, float y, float w, float h, BooleanParameter expanded) {
    super(ui, x, y, w, h);
    this.expanded = expanded;
    setContentTarget(this.content = new UI2dContainer(PADDING, TITLE_HEIGHT, w - 2 * PADDING, Math.max(0, h - TITLE_HEIGHT - PADDING)) {
      @Override
      protected void onResize() {
        fitHeight();
      }
    });
    addListener(expanded, p -> {
      this.content.setVisible(expanded.isOn());
      fitHeight();
    }, true);
  }

  private void fitHeight() {
    setHeight(this.expanded.isOn() ? TITLE_HEIGHT + this.content.getHeight() + PADDING : TITLE_HEIGHT);
  }

  public String getTitle() { return this.title; }
  public UICollapsibleSection setTitle(String v) { this.title = v; return this; }
  public boolean isExpanded() { return this.expanded.isOn(); }
  public UICollapsibleSection setExpanded(boolean v) { this.expanded.setValue(v); return this; }

  public UICollapsibleSection addTopLevelComponent(UI2dComponent component) {
    setContentTarget(this);
    component.addToContainer(this);
    setContentTarget(this.content);
    return this;
  }
}
