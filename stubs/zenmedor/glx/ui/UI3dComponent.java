// Stand-in for the toolkit's 3D component: JSON of its registered parameters; renders nothing.
package zenmedor.glx.ui;

import com.google.gson.JsonObject;

import zenmedor.lx.*;
import zenmedor.lx.parameter.LXParameter;

import java.util.*;

public abstract class UI3dComponent extends UIObject implements LXSerializable {

  private final Map<String, LXParameter> parameters = new LinkedHashMap<>();

  protected void addParameter(String key, LXParameter parameter) { this.parameters.put(key, parameter); }
  @Override
  public void save(LX lx, JsonObject object) { LXSerializable.Utils.saveParameters(object, this.parameters); }
  @Override
  public void load(LX lx, JsonObject object) { LXSerializable.Utils.loadParameters(object, this.parameters); }
}
