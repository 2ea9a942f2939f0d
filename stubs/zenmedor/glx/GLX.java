// Stand-in for the toolkit's app base: engine, window, UI; file dialogs take the given path.
package zenmedor.glx;

import zenmedor.glx.ui.UI;
import zenmedor.lx.LX;
import zenmedor.lx.model.LXModel;

import java.io.IOException;
import java.util.function.Consumer;

public abstract class GLX extends LX {

  public static class Flags extends LX.Flags {
    public String windowTitle, zeroconfServiceName;
    public boolean autosave, confirmChangesOnQuit;
  }

  public final GLXWindow window;
  public final Flags flags;
  public final UI ui;

  protected GLX(GLXWindow window, Flags flags, LXModel model) throws IOException {
    super(flags, model);
    this.window = window;
    this.flags = flags;
    window.setLX(this);
    this.ui = buildUI();
  }

  protected abstract UI buildUI() throws IOException;

  /**
   * Only logs the URL here, whereas the toolkit opens it in the system browser.
   */
  public static void openDesktop(String url) {
    log("Open URL in desktop browser: " + url);
  }

  /**
   * Accepts the given path at once and shows no dialog.
   */
  public void showOpenFileDialog(String title, String description, String[] extensions, String path, Consumer<String> success) {
    success.accept(path);
  }

  public void showSaveFileDialog(String title, String description, String[] extensions, String path, Consumer<String> success) {
    success.accept(path);
  }
}
