package zenmedor.lx.studio;

import zenmedor.glx.GLXWindow;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Builds studios for the tests as the program does, with the user's folder in a temporary
 * directory so no licence, project, preset or package of the machine is seen.
 */
final class TestStudio {

  /**
   * One temporary home folder is shared by every test in the JVM.
   */
  static final Path HOME;
  static {
    try {
      // A static initializer cannot throw checked exceptions, so the failure is rethrown
      // unchecked.
      HOME = Files.createTempDirectory("studio-home");
    } catch (IOException iox) {
      throw new UncheckedIOException(iox);
    }
    // This runs before any build, so the first Chromatik already reads this home.
    System.setProperty("user.home", HOME.toString());
  }

  static Chromatik build() {
    return build(new GLXWindow());
  }

  static Chromatik build(GLXWindow window) {
    try {
      return new Chromatik(window, new LXStudio.Flags());
    } catch (IOException iox) {
      throw new UncheckedIOException(iox);
    }
  }

  static LXStudio.UI.MainContext main(Chromatik lx) {
    return (LXStudio.UI.MainContext) lx.ui.leftPane.getParent();
  }
}
