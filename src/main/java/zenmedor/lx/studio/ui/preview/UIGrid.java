/*
 * Settings for the preview's reference grid, each registered as a parameter of the component so it
 * is stored with it. They are the visibility, the plane the grid lies in, flags extending it to
 * the negative side of each axis, the cell count, how many parallel planes are stacked, the cell
 * size and the grid's offset. Drawing is done elsewhere from these values.
 */
package zenmedor.lx.studio.ui.preview;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.parameter.EnumParameter;

public class UIGrid extends UI3dComponent {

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
  /**
   * Offset of the grid's origin along each axis, bounded to plus or minus 100000.
   */
  public final BoundedParameter x = new BoundedParameter("X", 0, -100000, 100000);
  public final BoundedParameter y = new BoundedParameter("Y", 0, -100000, 100000);
  public final BoundedParameter z = new BoundedParameter("Z", 0, -100000, 100000);

  public UIGrid(UI ui) {
    // Each key given here is the name the value is stored under, so changing a key changes where
    // its value is saved.
    addParameter("visible", this.visible);
    addParameter("plane", this.plane);
    addParameter("neg1", this.neg1);
    addParameter("neg2", this.neg2);
    addParameter("size", this.size);
    addParameter("planes", this.planes);
    addParameter("spacing", this.spacing);
    addParameter("x", this.x);
    addParameter("y", this.y);
    addParameter("z", this.z);
  }
}
