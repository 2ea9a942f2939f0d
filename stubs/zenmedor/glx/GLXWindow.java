// Stand-in for the toolkit's window: opens nothing; fixed UI size and a frame loop.
package zenmedor.glx;

public class GLXWindow {

  public enum MouseCursor { HAND, VRESIZE }

  private int uiWidth, uiHeight;
  private GLX lx;
  private volatile boolean running;
  public MouseCursor mouseCursor;

  public GLXWindow() {
    this(1600, 1000);
  }

  public GLXWindow(int uiWidth, int uiHeight) {
    this.uiWidth = uiWidth;
    this.uiHeight = uiHeight;
  }

  void setLX(GLX lx) { this.lx = lx; }
  public int getUIWidth() { return this.uiWidth; }
  public int getUIHeight() { return this.uiHeight; }
  public void setMouseCursor(MouseCursor v) { this.mouseCursor = v; }
  public void stop() { this.running = false; }

  public GLXWindow setSize(int uiWidth, int uiHeight) {
    this.uiWidth = uiWidth;
    this.uiHeight = uiHeight;
    this.lx.ui.resize(uiWidth, uiHeight);
    return this;
  }

  // One frame: the engine's (its queued tasks first), then the UI's
  public void frame(double deltaMs) {
    this.lx.engine.runFrame(deltaMs);
    this.lx.ui.frame(deltaMs);
  }

  // About 60 frames a second until stop(); a failing frame is logged
  public void run() throws InterruptedException {
    this.running = true;
    for (long last = System.nanoTime(), now; this.running; last = now) {
      Thread.sleep(16);
      now = System.nanoTime();
      try {
        frame((now - last) / 1e6);
      } catch (RuntimeException x) {
        GLX.error(x, "Unhandled exception in frame: " + x);
      }
    }
  }
}
