// Stand-in for the toolkit's component label: follows the component's label.
package zenmedor.glx.ui.component;

import zenmedor.lx.LXComponent;

public class UIComponentLabel extends UILabel {

  private boolean canonical = true;

  public UIComponentLabel(float x, float y, float w, float h) { super(x, y, w, h); }
  public UIComponentLabel setCanonical(boolean v) { this.canonical = v; return this; }

  public UIComponentLabel setComponent(LXComponent component) {
    addListener(component.label, p -> setLabel(this.canonical ? component.getCanonicalLabel() : component.getLabel()), true);
    return this;
  }
}
