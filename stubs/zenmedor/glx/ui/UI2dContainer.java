// Stand-in for the toolkit's container: children, content target, fitting layouts.
package zenmedor.glx.ui;

import java.util.*;

public class UI2dContainer extends UI2dComponent {

  public enum Layout { NONE, HORIZONTAL, VERTICAL }

  public enum ArrowKeyFocus { NONE, HORIZONTAL, VERTICAL }

  final List<UI2dComponent> children = new ArrayList<>();
  private UI2dContainer contentTarget = this;
  private Layout layout = Layout.NONE;
  private float childSpacing, minHeight, maxHeight = Float.MAX_VALUE;
  private boolean reflowing;

  public UI2dContainer(float x, float y, float w, float h) { super(x, y, w, h); }
  protected UI2dContainer(UI ui, float x, float y, float w, float h) { super(ui, x, y, w, h); }
  public List<UI2dComponent> getChildren() { return Collections.unmodifiableList(this.children); }
  public UI2dContainer getContentTarget() { return this.contentTarget; }
  // Layout settings apply to the content target
  public UI2dContainer setLayout(Layout v) { this.contentTarget.layout = v; this.contentTarget.reflow(); return this; }
  public UI2dContainer setLayout(Layout layout, float childSpacing) { setChildSpacing(childSpacing); return setLayout(layout); }
  public UI2dContainer setChildSpacing(float v) { this.contentTarget.childSpacing = v; this.contentTarget.reflow(); return this; }
  public UI2dContainer setArrowKeyFocus(ArrowKeyFocus v) { return this; }
  public UI2dContainer setMinHeight(float v) { this.minHeight = v; reflow(); return this; }
  public UI2dContainer setMaxHeight(float v) { this.maxHeight = v; reflow(); return this; }
  boolean hasMaxHeight() { return this.maxHeight < Float.MAX_VALUE; }
  @Override
  public UI2dContainer setPadding(float v) { super.setPadding(v); return this; }
  public float getContentWidth() { return (this.contentTarget != this) ? this.contentTarget.getContentWidth() : this.width - this.padLeft - this.padRight; }
  public float getContentHeight() { return (this.contentTarget != this) ? this.contentTarget.getContentHeight() : this.height - this.padTop - this.padBottom; }

  // A separate content target takes the size, and this container changes by as much
  public UI2dContainer setContentWidth(float w) {
    float delta = w - getContentWidth();
    if (this.contentTarget != this) {
      this.contentTarget.setContentWidth(w);
    }
    return (UI2dContainer) setWidth(this.width + delta);
  }

  public UI2dContainer setContentHeight(float h) {
    float delta = h - getContentHeight();
    if (this.contentTarget != this) {
      this.contentTarget.setContentHeight(h);
    }
    return (UI2dContainer) setHeight(this.height + delta);
  }

  public static UI2dContainer newHorizontalContainer(float height, float childSpacing, UI2dComponent... children) {
    return new UI2dContainer(0, 0, 0, height).setLayout(Layout.HORIZONTAL, childSpacing).addChildren(children);
  }

  public static UI2dContainer newVerticalContainer(float width, float childSpacing, UI2dComponent... children) {
    return new UI2dContainer(0, 0, width, 0).setLayout(Layout.VERTICAL, childSpacing).addChildren(children);
  }

  public UI2dContainer addChildren(UI2dComponent... children) {
    for (UI2dComponent child : children) {
      child.addToContainer(this);
    }
    return this;
  }

  public UI2dContainer removeAllChildren() {
    new ArrayList<>(this.contentTarget.children).forEach(UI2dComponent::removeFromContainer);
    return this;
  }

  public UI2dContainer setContentTarget(UI2dContainer contentTarget) {
    if (contentTarget != this) {
      contentTarget.addToContainer(this);
    }
    this.contentTarget = contentTarget;
    return this;
  }

  // Places the visible children in order along the layout axis (keeping the other coordinate), fits
  // this container's size to them, then calls onReflow
  public void reflow() {
    if (this.reflowing) {
      return;
    }
    this.reflowing = true;
    float pos = (this.layout == Layout.VERTICAL) ? this.padTop : this.padLeft;
    for (UI2dComponent c : this.children) {
      if (c.isVisible() && this.layout == Layout.VERTICAL) {
        c.y = pos + c.marginTop;
        pos = c.y + c.height + c.marginBottom + this.childSpacing;
      } else if (c.isVisible() && this.layout == Layout.HORIZONTAL) {
        c.x = pos + c.marginLeft;
        pos = c.x + c.width + c.marginRight + this.childSpacing;
      }
    }
    pos -= this.children.stream().anyMatch(UI2dComponent::isVisible) ? this.childSpacing : 0;
    if (this.layout == Layout.VERTICAL) {
      setHeight(Math.max(this.minHeight, Math.min(this.maxHeight, pos + this.padBottom)));
    } else if (this.layout == Layout.HORIZONTAL) {
      setWidth(pos + this.padRight);
    }
    onReflow();
    this.reflowing = false;
  }

  protected void onReflow() {}

  @Override
  void loop(double deltaMs) {
    super.loop(deltaMs);
    new ArrayList<>(this.children).forEach(child -> child.loop(deltaMs));
  }

  @Override
  public void dispose() {
    new ArrayList<>(this.children).forEach(UIObject::dispose);
    super.dispose();
  }
}
