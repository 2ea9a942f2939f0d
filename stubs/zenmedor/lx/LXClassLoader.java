// Stand-in for the engine's package loader: loads the classes of ~/Chromatik/Packages/*.jar into the registry.
package zenmedor.lx;

import java.io.File;
import java.net.*;
import java.util.*;
import java.util.jar.JarFile;

public class LXClassLoader {

  public static class Package {
    public final File file;
    public final List<Class<?>> classes = new ArrayList<>();
    private final URLClassLoader loader;

    Package(File file) throws Exception {
      this.file = file;
      this.loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, LXClassLoader.class.getClassLoader());
    }
  }

  private final LX lx;
  public final List<Package> packages = new ArrayList<>();

  public LXClassLoader(LX lx) { this.lx = lx; }

  public void load() {
    File[] jars = this.lx.getMediaFolder("Packages").listFiles((dir, name) -> name.endsWith(".jar"));
    if (jars != null) {
      Arrays.sort(jars);
      Arrays.stream(jars).forEach(this::loadPackage);
    }
  }

  // Each class of the jar goes to registry.addClass; a class that fails to load is logged and skipped
  public Package loadPackage(File jar) {
    try (JarFile jarFile = new JarFile(jar)) {
      Package pack = new Package(jar);
      List<String> names = jarFile.stream().map(e -> e.getName())
        .filter(n -> n.endsWith(".class") && !n.endsWith("module-info.class") && !n.endsWith("package-info.class"))
        .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
      this.packages.add(pack);
      for (String name : names) {
        try {
          Class<?> clz = pack.loader.loadClass(name);
          pack.classes.add(clz);
          this.lx.registry.addClass(clz, pack);
        } catch (Throwable x) {
          LX.error("Could not load class " + name + " from package " + jar.getName() + ": " + x);
        }
      }
      LX.log("Loaded package " + jar.getName() + " (" + pack.classes.size() + " classes)");
      return pack;
    } catch (Exception x) {
      LX.error(x, "Could not load package " + jar);
      return null;
    }
  }

  public void unloadPackage(Package pack) {
    for (Class<?> clz : pack.classes) {
      try {
        this.lx.registry.removeClass(clz);
      } catch (Exception x) {
        LX.error(x, "Could not unregister class " + clz.getName());
      }
    }
    this.packages.remove(pack);
    try {
      pack.loader.close();
    } catch (Exception x) {
      LX.error(x, "Could not close package " + pack.file);
    }
  }

  public void dispose() { new ArrayList<>(this.packages).forEach(this::unloadPackage); }
}
