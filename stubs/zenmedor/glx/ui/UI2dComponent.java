// Stand-in for the toolkit's 2D component: bounds, margins, parent, focus; draws nothing.
package zenmedor.glx.ui;

import zenmedor.glx.*;
import zenmedor.glx.event.Event;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.parameter.LXParameterListener;

import java.util.List;

public class UI2dComponent extends UIObject {

  public interface Scissored {}

  public interface UIDragReorder {
    default boolean isValidDragPosition(float mx, float my) { return true; }
    void onDragReorder(UI2dContainer container, UI2dComponent child, int dragIndex);
  }

  protected float x, y, width, height, textOffsetX, textOffsetY;
  protected boolean enabled = true;
  float marginTop, marginRight, marginBottom, marginLeft, padTop, padRight, padBottom, padLeft;
  UI2dContainer parent;
  UI uiRef;
  private String description;
  private UIColor backgroundColor;
  private boolean triggerable;
  private float[] borderRounding = new float[4];

  // Nothing is drawn, so redraw requests have no effect
  public final LXParameterListener redraw = p -> {};

  public UI2dComponent(float x, float y, float w, float h) {
    this.x = x;
    this.y = y;
    this.width = w;
    this.height = h;
    this.visible.addListener(p -> {
      blurWithin(!isVisible());
      reflowParent();
    });
  }

  protected UI2dComponent(UI ui, float x, float y, float w, float h) {
    this(x, y, w, h);
    this.uiRef = ui;
  }

  public UI getUI() { return (this.uiRef != null) ? this.uiRef : (this.parent != null) ? this.parent.getUI() : null; }
  public GLX getLX() { return (getUI() != null) ? getUI().lx : null; }
  public float getX() { return this.x; }
  public float getY() { return this.y; }
  public float getWidth() { return this.width; }
  public float getHeight() { return this.height; }
  public boolean isEnabled() { return this.enabled; }
  public UI2dContainer getParent() { return this.parent; }
  public UI2dComponent setX(float x) { return setPosition(x, this.y); }
  public UI2dComponent setY(float y) { return setPosition(this.x, y); }
  public UI2dComponent setWidth(float w) { return setSize(w, this.height); }
  public UI2dComponent setHeight(float h) { return setSize(this.width, h); }
  public UI2dComponent setPosition(float x, float y) { this.x = x; this.y = y; return this; }
  public UI2dComponent setPosition(float x, float y, float w, float h) { return setPosition(x, y).setSize(w, h); }
  public UI2dComponent setVisible(boolean v) { this.visible.setValue(v); return this; }
  float absX() { return (this.parent != null) ? this.parent.absX() + this.x : this.x; }
  float absY() { return (this.parent != null) ? this.parent.absY() + this.y : this.y; }

  public UI2dComponent setPosition(UIObject relative, float x, float y) {
    UI2dComponent r = (UI2dComponent) relative, p = this.parent;
    return setPosition(x + r.absX() - ((p != null) ? p.absX() : 0), y + r.absY() - ((p != null) ? p.absY() : 0));
  }

  public UI2dComponent setSize(float w, float h) {
    if (w != this.width || h != this.height) {
      this.width = w;
      this.height = h;
      onResize();
      reflowParent();
    }
    return this;
  }

  protected void onResize() {}

  private void reflowParent() {
    if (this.parent != null) {
      this.parent.reflow();
    }
  }

  public UI2dComponent setMargin(float top, float right, float bottom, float left) {
    this.marginTop = top;
    this.marginRight = right;
    this.marginBottom = bottom;
    this.marginLeft = left;
    reflowParent();
    return this;
  }

  public UI2dComponent setMargin(float vertical, float horizontal) { return setMargin(vertical, horizontal, vertical, horizontal); }
  public UI2dComponent setTopMargin(float m) { return setMargin(m, this.marginRight, this.marginBottom, this.marginLeft); }
  public UI2dComponent setBottomMargin(float m) { return setMargin(this.marginTop, this.marginRight, m, this.marginLeft); }
  public UI2dComponent setLeftMargin(float m) { return setMargin(this.marginTop, this.marginRight, this.marginBottom, m); }
  public UI2dComponent setPadding(float v) { return setPadding(v, v, v, v); }
  public UI2dComponent setPadding(float vertical, float horizontal) { return setPadding(vertical, horizontal, vertical, horizontal); }

  public UI2dComponent setPadding(float top, float right, float bottom, float left) {
    this.padTop = top;
    this.padRight = right;
    this.padBottom = bottom;
    this.padLeft = left;
    if (this instanceof UI2dContainer c) {
      c.reflow();
    }
    return this;
  }

  public UI2dComponent addToContainer(UI2dContainer v) { return addToContainer(v, -1); }
  public UI2dComponent addToContainer(UI2dContainer container, boolean reflow) { return addToContainer(container, -1); }

  public UI2dComponent addToContainer(UI2dContainer container, int index) {
    UI2dContainer target = container.getContentTarget();
    if (this.parent != target) {
      removeFromContainer();
      this.parent = target;
      target.children.add((index < 0) ? target.children.size() : index, this);
      target.reflow();
    }
    return this;
  }

  public UI2dComponent removeFromContainer() {
    UI2dContainer p = this.parent;
    if (p != null) {
      blurWithin(true);
      p.children.remove(this);
      this.parent = null;
      p.reflow();
    }
    return this;
  }

  public UI2dComponent setContainerIndex(int index) {
    UI2dContainer p = this.parent;
    removeFromContainer();
    return (p != null) ? addToContainer(p, Math.min(index, p.children.size())) : this;
  }

  public UI2dComponent getNextSibling(boolean visibleOnly) {
    List<UI2dComponent> siblings = (this.parent != null) ? this.parent.children : List.of(this);
    for (int i = siblings.indexOf(this) + 1; i < siblings.size(); ++i) {
      if (!visibleOnly || siblings.get(i).isVisible()) {
        return siblings.get(i);
      }
    }
    return null;
  }

  boolean isWithin(UI2dComponent ancestor) {
    return (this == ancestor) || (this.parent != null && this.parent.isWithin(ancestor));
  }

  public void focus(Event event) {
    if (getUI() != null) {
      getUI().setFocus(this, event);
    }
  }

  public void blur() {
    blurWithin(hasFocus());
  }

  // Takes the focus from this component or one inside it
  private void blurWithin(boolean blur) {
    if (blur && getUI() != null && getUI().getFocused() != null && getUI().getFocused().isWithin(this)) {
      getUI().setFocus(null, Event.NONE);
    }
  }

  public boolean hasFocus() { return (getUI() != null) && (getUI().getFocused() == this); }
  protected void onFocus(Event event) {}
  protected void onBlur() {}
  public String getDescription() { return this.description; }
  public UIColor getBackgroundColor() { return this.backgroundColor; }
  public boolean isTriggerable() { return this.triggerable; }
  public UI2dComponent setDescription(String v) { this.description = v; return this; }
  public UI2dComponent setBackgroundColor(UIColor v) { this.backgroundColor = v; return this; }
  public UI2dComponent setBackgroundColor(int v) { return setBackgroundColor(new UIColor(v)); }
  public UI2dComponent setTextOffset(float x, float y) { this.textOffsetX = x; this.textOffsetY = y; return this; }
  protected UI2dComponent setTriggerable(boolean v) { this.triggerable = v; return this; }
  public UI2dComponent setBorderColor(UIColor c) { return this; }
  public UI2dComponent setFontColor(UIColor c) { return this; }
  public UI2dComponent setBackground(boolean b) { return this; }
  public UI2dComponent setBorder(boolean b) { return this; }
  public UI2dComponent setFocusBackgroundColor(UIColor c) { return this; }
  public UI2dComponent setFont(VGraphics.Font f) { return this; }
  public UI2dComponent setTextAlignment(VGraphics.Align h, VGraphics.Align v) { return this; }
  public UI2dComponent setBorderRounding(float r) { return setBorderRounding(r, r, r, r); }
  public UI2dComponent setBorderRounding(float tl, float tr, float br, float bl) { this.borderRounding = new float[] { tl, tr, br, bl }; return this; }
  public float[] getBorderRounding() { return this.borderRounding; }
  public UI2dComponent setFocusCorners(boolean b) { return this; }
  public UI2dComponent setConsumeMousePress(boolean b) { return this; }

  public void setMouseCursor(GLXWindow.MouseCursor cursor) {
    if (getLX() != null) {
      getLX().window.setMouseCursor(cursor);
    }
  }

  public void redraw() {}
  protected void drawBackground(UI ui, VGraphics vg) {}
  protected void drawComponentBackground(UI ui, VGraphics vg) {}
  protected void onDraw(UI ui, VGraphics vg) {}
  protected void drawBorder(UI ui, VGraphics vg) {}
  protected void drawFocusCorners(UI ui, VGraphics vg, int c) {}
  protected void drawFocusCorners(UI ui, VGraphics vg, int c, float x, float y, float w, float h, float r) {}
  protected String clipTextToWidth(VGraphics vg, String text, float w) { return text; }

  @Override
  public void dispose() {
    blurWithin(true);
    super.dispose();
  }
}
