// Stand-in for the toolkit's UI root: layers, overlay, focus, key/mouse dispatch, loop tasks.
package zenmedor.glx.ui;

import zenmedor.glx.GLX;
import zenmedor.glx.event.*;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.parameter.StringParameter;

import java.util.*;

public class UI {

  public final GLX lx;
  public final UITheme theme = new UITheme();
  public final VGraphics vg = new VGraphics();
  public final StringParameter contextualHelpText = new StringParameter("Help"), statusMessageText = new StringParameter("Status");
  public final StringParameter errorMessage = new StringParameter("Error");

  private final List<UI2dComponent> layers = new ArrayList<>();
  private UI2dComponent contextOverlay, focused;
  private UIEventHandler topLevelKeyEventHandler = new UIEventHandler() {};
  private float width, height;

  public UI(GLX lx) {
    this.lx = lx;
    this.width = lx.window.getUIWidth();
    this.height = lx.window.getUIHeight();
  }

  public float getWidth() { return this.width; }
  public float getHeight() { return this.height; }
  public List<UI2dComponent> getLayers() { return this.layers; }
  public UI2dComponent getContextOverlay() { return this.contextOverlay; }
  public UI2dComponent getFocused() { return this.focused; }
  public UI addLayer(UI2dComponent v) { v.uiRef = this; this.layers.add(v); return this; }
  public UI setTopLevelKeyEventHandler(UIEventHandler v) { this.topLevelKeyEventHandler = v; return this; }
  public UI setMouseoverHelpText(String v) { this.contextualHelpText.setValue(v); return this; }
  public UI clearContextOverlay(UI2dComponent v) { return (this.contextOverlay == v) ? hideContextOverlay() : this; }
  public UI showError() { this.errorMessage.setValue((this.lx.getError() != null) ? this.lx.popError() : this.errorMessage.getString()); return this; }
  protected void onResize() {}

  public void resize(float width, float height) {
    this.width = width;
    this.height = height;
    onResize();
  }

  public UI showContextOverlay(UI2dComponent overlay) {
    hideContextOverlay();
    overlay.uiRef = (overlay.uiRef != null) ? overlay.uiRef : this;
    this.contextOverlay = overlay;
    return this;
  }

  public UI hideContextOverlay() {
    if (this.contextOverlay != null && this.focused != null && this.focused.isWithin(this.contextOverlay)) {
      setFocus(null, Event.NONE);
    }
    this.contextOverlay = null;
    return this;
  }

  void setFocus(UI2dComponent component, Event event) {
    UI2dComponent previous = this.focused;
    this.focused = component;
    if (previous != null && previous != component) {
      previous.onBlur();
    }
    if (component != null && previous != component) {
      component.onFocus(event);
    }
  }

  // To the focused component, up its parents, then the top-level handler, until consumed. Before the
  // top-level handler an unconsumed Escape press hides the overlay. Command+C and Command+V go first
  // to the nearest copy source or paste target from the focused component up.
  public void dispatchKeyEvent(KeyEvent keyEvent) {
    if (keyEvent.type == KeyEvent.Type.PRESS && (keyEvent.isCommand(KeyEvent.VK_C) || keyEvent.isCommand(KeyEvent.VK_V))) {
      for (UI2dComponent c = this.focused; c != null && !keyEvent.isConsumed(); c = c.parent) {
        if (keyEvent.isCommand(KeyEvent.VK_C) && c instanceof UICopy copy) {
          keyEvent.consume();
          LXClipboardItem item = copy.onCopy();
          if (item != null) {
            this.lx.engine.clipboard.setItem(item);
          }
        } else if (keyEvent.isCommand(KeyEvent.VK_V) && c instanceof UIPaste paste) {
          keyEvent.consume();
          paste.onPaste(this.lx.engine.clipboard.getItem());
        }
      }
    }
    List<UIEventHandler> handlers = new ArrayList<>();
    for (UI2dComponent c = this.focused; c != null; c = c.parent) {
      handlers.add(c);
    }
    handlers.add(this.topLevelKeyEventHandler);
    for (UIEventHandler h : handlers) {
      if (keyEvent.isConsumed()) {
        return;
      } else if (keyEvent.type == KeyEvent.Type.RELEASE) {
        h.onKeyReleased(keyEvent, keyEvent.getKeyChar(), keyEvent.getKeyCode());
      } else {
        if (h == this.topLevelKeyEventHandler && keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
          hideContextOverlay();
        }
        h.onKeyPressed(keyEvent, keyEvent.getKeyChar(), keyEvent.getKeyCode());
      }
    }
  }

  // Gamepad input goes straight to the top-level handler
  public void dispatchGamepadButton(GamepadEvent e, int button, boolean pressed) {
    if (pressed) {
      this.topLevelKeyEventHandler.onGamepadButtonPressed(e, button);
    } else {
      this.topLevelKeyEventHandler.onGamepadButtonReleased(e, button);
    }
  }

  public void dispatchGamepadAxis(GamepadEvent e, int axis, float value) {
    this.topLevelKeyEventHandler.onGamepadAxisChanged(e, axis, value);
  }

  // Mouse events go to a component at a local position; a press outside the overlay hides it and the
  // nearest UIFocus takes the focus
  public void mousePressed(UI2dComponent target, MouseEvent mouseEvent, float mx, float my) {
    if (this.contextOverlay != null && !target.isWithin(this.contextOverlay)) {
      hideContextOverlay();
    }
    UI2dComponent c = target;
    while (c != null && !(c instanceof UIFocus)) {
      c = c.parent;
    }
    if (c != null) {
      c.focus(mouseEvent);
    }
    target.onMousePressed(mouseEvent, mx, my);
  }

  public void mouseReleased(UI2dComponent target, MouseEvent e, float mx, float my) { target.onMouseReleased(e, mx, my); }
  public void mouseDragged(UI2dComponent target, MouseEvent e, float mx, float my, float dx, float dy) { target.onMouseDragged(e, mx, my, dx, dy); }

  // A left click (press, release) at the centre of the component
  public UI click(UI2dComponent target) {
    mousePressed(target, new MouseEvent(0, 1, 0), target.width / 2, target.height / 2);
    mouseReleased(target, new MouseEvent(0, 1, 0), target.width / 2, target.height / 2);
    return this;
  }

  public void frame(double deltaMs) {
    if (this.lx.getError() != null) {
      showError();
    }
    List<UI2dComponent> roots = new ArrayList<>(this.layers);
    if (this.contextOverlay != null) {
      roots.add(this.contextOverlay);
    }
    roots.forEach(root -> root.loop(deltaMs));
  }

  public void dispose() {
    this.layers.forEach(UIObject::dispose);
  }
}
