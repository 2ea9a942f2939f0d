// Stand-in for the toolkit's overlay: a container shown by showContextOverlay.
package zenmedor.glx.ui;

public class UI2dOverlay extends UI2dContainer {

  protected final UI ui;

  public UI2dOverlay(UI ui, float w, float h) {
    super(ui, 0, 0, w, h);
    this.ui = ui;
  }
}
