// Stand-in for the toolkit's 2D layer.
package zenmedor.glx.ui;

public class UI2dContext extends UI2dContainer {

  public UI2dContext(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
  }
}
