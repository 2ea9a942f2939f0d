package zenmedor.lx.studio.ui.preview;

import com.google.gson.JsonObject;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.parameter.LXParameter;

import java.util.Map;

public class UIAxes extends UI3dComponent implements LXSerializable {

  public UIAxes(UI ui) {
  }

  private Map<String, LXParameter> getSavedParameters() {
    return Map.of("visible", this.visible);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    LXSerializable.Utils.saveParameters(object, getSavedParameters());
  }

  @Override
  public void load(LX lx, JsonObject object) {
    LXSerializable.Utils.loadParameters(object, getSavedParameters());
  }
}
