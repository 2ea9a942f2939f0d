// Stand-in for the engine's top object: engine, registry, command engine, project and preset files, errors; no output.
package zenmedor.lx;

import com.google.gson.*;

import zenmedor.lx.command.LXCommandEngine;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.parameter.MutableParameter;
import zenmedor.lx.structure.LXStructure;

import java.io.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class LX {

  public static class Flags {
  }

  public interface Listener {
    default void modelChanged(LX lx, LXModel model) {}
  }

  @FunctionalInterface
  public interface ProjectListener {
    enum Change { TRY, NEW, OPEN, SAVE, FAIL }

    void projectChanged(File file, Change change);
  }

  public final LXPreferences preferences;
  public final LXEngine engine;
  public final LXCommandEngine command;
  public final LXStructure structure;
  public final LXRegistry registry;

  // Messages queued by pushError, oldest first; errorChanged bangs on each push
  public final List<String> errors = new CopyOnWriteArrayList<>();
  public final MutableParameter errorChanged = new MutableParameter("Error");

  private LXModel model;
  private File project = null;
  private final Map<String, LXSerializable> externals = new LinkedHashMap<>();
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private final List<ProjectListener> projectListeners = new CopyOnWriteArrayList<>();

  // The registry is fully built before packages are loaded into it; plugins run only when allowed
  protected LX(Flags flags, LXModel model) {
    this.model = (model != null) ? model : new LXModel();
    this.preferences = new LXPreferences(this);
    this.engine = new LXEngine(this);
    this.command = new LXCommandEngine(this);
    this.structure = new LXStructure(this);
    this.registry = instantiateRegistry(this);
    this.registry.classLoader.load();
    if (canRunPlugins()) {
      this.registry.initializePlugins();
    }
  }

  protected LXRegistry instantiateRegistry(LX lx) { return new LXRegistry(lx); }

  protected boolean canRunPlugins() { return false; }

  public static void log(String message) { System.out.println("[LX] " + message); }

  public static void error(String message) { System.err.println("[LX] ERROR: " + message); }

  public static void error(Exception x, String message) {
    error(message);
    if (x != null) {
      x.printStackTrace();
    }
  }

  public void pushError(String message) { pushError(null, message); }

  public void pushError(Exception x, String message) {
    error(x, message);
    this.errors.add(message);
    this.errorChanged.bang();
  }

  public String getError() { return this.errors.isEmpty() ? null : this.errors.get(0); }

  public String popError() { return this.errors.isEmpty() ? null : this.errors.remove(0); }

  public LXModel getModel() { return this.model; }

  public LX setModel(LXModel model) {
    this.model = model;
    this.listeners.forEach(l -> l.modelChanged(this, model));
    return this;
  }

  public LX addListener(Listener listener) { this.listeners.add(listener); return this; }

  public LX removeListener(Listener listener) { this.listeners.remove(listener); return this; }

  public LX addProjectListener(ProjectListener listener) { this.projectListeners.add(listener); return this; }

  private void fireProject(File file, ProjectListener.Change change) {
    this.projectListeners.forEach(l -> l.projectChanged(file, change));
  }

  public LX registerExternal(String key, LXSerializable external) { this.externals.put(key, external); return this; }

  public File getProject() { return this.project; }

  public File getMediaFolder(String name) { return new File(new File(System.getProperty("user.home"), "Chromatik"), name); }

  // ~/Chromatik/Presets/<component class>/<name or class>.lxd
  public File getPresetFile(LXComponent component, String name) {
    String className = component.getClass().getSimpleName();
    return new File(new File(getMediaFolder("Presets"), className), ((name != null) ? name : className) + ".lxd");
  }

  // Fires TRY, loads each registered external from its key (absent keys are skipped), then fires OPEN or FAIL
  public boolean openProject(File file) {
    fireProject(file, ProjectListener.Change.TRY);
    try (Reader reader = new FileReader(file)) {
      JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
      this.externals.forEach((key, external) -> LXSerializable.Utils.loadObject(this, external, object, key));
      this.command.clear();
      this.project = file;
      fireProject(file, ProjectListener.Change.OPEN);
      return true;
    } catch (Exception x) {
      pushError(x, "Could not open project file " + file + ": " + x.getMessage());
      fireProject(file, ProjectListener.Change.FAIL);
      return false;
    }
  }

  public boolean saveProject() { return (this.project != null) && saveProject(this.project); }

  // Writes {"version", "timestamp", <each external's key>: {...}}
  public boolean saveProject(File file) {
    JsonObject object = new JsonObject();
    object.addProperty("version", "1.2.1");
    object.addProperty("timestamp", System.currentTimeMillis());
    this.externals.forEach((key, external) -> object.add(key, LXSerializable.Utils.toObject(this, external)));
    try {
      file.getAbsoluteFile().getParentFile().mkdirs();
      try (Writer writer = new FileWriter(file)) {
        new GsonBuilder().setPrettyPrinting().create().toJson(object, writer);
      }
      this.project = file;
      fireProject(file, ProjectListener.Change.SAVE);
      return true;
    } catch (Exception x) {
      pushError(x, "Could not save project file " + file + ": " + x.getMessage());
      return false;
    }
  }

  public <T> T instantiateComponent(Class<T> clazz) {
    try {
      try {
        return clazz.getConstructor(LX.class).newInstance(this);
      } catch (NoSuchMethodException nsmx) {
        return clazz.getConstructor().newInstance();
      }
    } catch (Exception x) {
      throw new IllegalStateException("Could not instantiate " + clazz.getName() + ": " + x, x);
    }
  }

  public void reloadContent() {
    log("Reloading content");
    this.registry.classLoader.dispose();
    this.registry.classLoader.load();
  }
}
