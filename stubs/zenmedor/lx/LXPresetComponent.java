// Stand-in for the engine's base of components that support presets: preset name, save and load of .lxd files.
package zenmedor.lx;

import com.google.gson.*;

import zenmedor.lx.parameter.StringParameter;

import java.io.*;

public abstract class LXPresetComponent extends LXComponent {

  public final StringParameter presetFile = new StringParameter("Preset");

  protected LXPresetComponent(LX lx) { super(lx, null); }

  public boolean savePreset(File file) {
    try {
      file.getAbsoluteFile().getParentFile().mkdirs();
      try (Writer writer = new FileWriter(file)) {
        new GsonBuilder().setPrettyPrinting().create().toJson(toPresetObject(), writer);
      }
      this.presetFile.setValue(file.getName().replaceFirst("\\.lxd$", ""));
      return true;
    } catch (Exception x) {
      LX.error(x, "Could not save preset to " + file);
      return false;
    }
  }

  public boolean loadPreset(File file) {
    try (Reader reader = new FileReader(file)) {
      loadPresetObject(JsonParser.parseReader(reader).getAsJsonObject());
      this.presetFile.setValue(file.getName().replaceFirst("\\.lxd$", ""));
      return true;
    } catch (Exception x) {
      LX.error(x, "Could not load preset from " + file);
      return false;
    }
  }
}
