package zenmedor.lx.studio.ui.preview;

import com.google.gson.JsonObject;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.EnumParameter;
import zenmedor.lx.parameter.LXParameter;

import java.util.LinkedHashMap;
import java.util.Map;

public class UIGrid extends UI3dComponent implements LXSerializable {

  public enum Plane {
    XZ, XY, YZ
  }

  public final EnumParameter<Plane> plane = new EnumParameter<Plane>("Plane", Plane.XZ)
    .setDescription("Plane the grid is drawn in");
  public final BooleanParameter neg1 = new BooleanParameter("Neg1", false)
    .setDescription("Extend the grid in both directions along its first axis");
  public final BooleanParameter neg2 = new BooleanParameter("Neg2", false)
    .setDescription("Extend the grid in both directions along its second axis");
  public final DiscreteParameter size = new DiscreteParameter("Size", 10, 1, 1001)
    .setDescription("Number of grid cells along each axis");
  public final DiscreteParameter planes = new DiscreteParameter("Planes", 1, 1, 101)
    .setDescription("Number of stacked grid planes");
  public final BoundedParameter spacing = new BoundedParameter("Spacing", 1, 0.01, 1000)
    .setDescription("Size of one grid cell");
  public final BoundedParameter x = new BoundedParameter("X", 0, -100000, 100000);
  public final BoundedParameter y = new BoundedParameter("Y", 0, -100000, 100000);
  public final BoundedParameter z = new BoundedParameter("Z", 0, -100000, 100000);

  private final Map<String, LXParameter> parameters = new LinkedHashMap<>();

  public UIGrid(UI ui) {
    this.parameters.put("visible", this.visible);
    this.parameters.put("plane", this.plane);
    this.parameters.put("neg1", this.neg1);
    this.parameters.put("neg2", this.neg2);
    this.parameters.put("size", this.size);
    this.parameters.put("planes", this.planes);
    this.parameters.put("spacing", this.spacing);
    this.parameters.put("x", this.x);
    this.parameters.put("y", this.y);
    this.parameters.put("z", this.z);
  }

  @Override
  public void save(LX lx, JsonObject object) {
    LXSerializable.Utils.saveParameters(object, this.parameters);
  }

  @Override
  public void load(LX lx, JsonObject object) {
    LXSerializable.Utils.loadParameters(object, this.parameters);
  }
}
