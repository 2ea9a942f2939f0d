// Stand-in for the engine's component: label, parent, path, parameters (its public parameter fields), JSON and preset values.
package zenmedor.lx;

import com.google.gson.*;

import zenmedor.lx.parameter.*;

import java.lang.reflect.*;
import java.util.*;

public class LXComponent implements LXSerializable {

  public interface Placeholder {
    String getPlaceholderClassName();
  }

  // Marks an object whose public parameter fields belong to the component holding it
  public interface ParameterHolder {}

  protected LX lx;
  private LXComponent parent = null;
  private String path = null;
  private Map<String, LXParameter> parameters = null;

  public final StringParameter label;

  public LXComponent() { this(null, null); }

  public LXComponent(LX lx) { this(lx, null); }

  public LXComponent(LX lx, String label) { this.lx = lx; this.label = new StringParameter("Label", label); }

  public LX getLX() { return this.lx; }

  public String getLabel() { return this.label.getString(); }

  public LXComponent getParent() { return this.parent; }

  public String getPath() { return this.path; }

  public LXComponent setParent(LXComponent parent, String path) {
    this.parent = parent;
    this.path = path;
    if ((this.lx == null) && (parent != null)) {
      this.lx = parent.lx;
    }
    getParameters();
    return this;
  }

  public String getCanonicalPath() {
    return ((this.parent != null) ? this.parent.getCanonicalPath() : "") + ((this.path != null) ? "/" + this.path : "");
  }

  public String getCanonicalLabel() {
    return (this.parent == null || this.parent.getCanonicalLabel() == null) ? getLabel() : this.parent.getCanonicalLabel() + " | " + getLabel();
  }

  // Found once: public non-static parameter fields, base class first, including those of ParameterHolder fields
  public Map<String, LXParameter> getParameters() {
    if (this.parameters == null) {
      this.parameters = new LinkedHashMap<>();
      collectParameters(this);
    }
    return this.parameters;
  }

  protected LXComponent addParameter(String path, LXListenableParameter parameter) {
    getParameters().put(path, parameter);
    if (parameter.getParent() == null) {
      parameter.setParent(this, path);
    }
    return this;
  }

  private void collectParameters(Object holder) {
    List<Class<?>> classes = new ArrayList<>();
    for (Class<?> c = holder.getClass(); c != Object.class; c = c.getSuperclass()) {
      classes.add(0, c);
    }
    for (Class<?> c : classes) {
      for (Field field : c.getDeclaredFields()) {
        if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
          try {
            field.setAccessible(true);
            Object value = field.get(holder);
            if (value instanceof LXListenableParameter p) {
              addParameter(field.getName(), p);
            } else if ((value instanceof ParameterHolder) && (value != holder)) {
              collectParameters(value);
            }
          } catch (Exception x) {
            LX.error(x, "Could not read parameter field " + field);
          }
        }
      }
    }
  }

  @Override
  public void save(LX lx, JsonObject object) {
    object.addProperty("class", getClass().getName());
    JsonObject parameters = new JsonObject();
    LXSerializable.Utils.saveParameters(parameters, getParameters());
    object.add("parameters", parameters);
  }

  // The reset key puts every parameter but the label back to its default
  @Override
  public void load(LX lx, JsonObject object) {
    if (object.has(KEY_RESET)) {
      LXSerializable.Utils.loadParameters(object, getPresetParameters());
    } else if (object.has("parameters")) {
      LXSerializable.Utils.loadParameters(object.getAsJsonObject("parameters"), getParameters());
    }
  }

  // Parameters kept in presets: everything but label and preset name
  private Map<String, LXParameter> getPresetParameters() {
    Map<String, LXParameter> map = new LinkedHashMap<>(getParameters());
    map.remove("label");
    map.remove("presetFile");
    return map;
  }

  public JsonObject toPresetObject() {
    JsonObject object = new JsonObject();
    object.addProperty("class", getClass().getName());
    JsonObject parameters = new JsonObject();
    LXSerializable.Utils.saveParameters(parameters, getPresetParameters());
    object.add("parameters", parameters);
    return object;
  }

  public void loadPresetObject(JsonObject object) {
    if (object.has("parameters")) {
      LXSerializable.Utils.loadParameters(object.getAsJsonObject("parameters"), getPresetParameters());
    }
  }
}
