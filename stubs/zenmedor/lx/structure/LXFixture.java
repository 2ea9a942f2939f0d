// Stand-in for the engine's fixture: a positioned, selectable component that puts one point in the model.
package zenmedor.lx.structure;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

public class LXFixture extends LXComponent {

  public final BoundedParameter x = new BoundedParameter("X", 0, -1e5, 1e5);
  public final BoundedParameter y = new BoundedParameter("Y", 0, -1e5, 1e5);
  public final BoundedParameter z = new BoundedParameter("Z", 0, -1e5, 1e5);
  public final BoundedParameter yaw = new BoundedParameter("Yaw", 0, -360, 360);
  public final BoundedParameter pitch = new BoundedParameter("Pitch", 0, -360, 360);
  public final BooleanParameter selected = new BooleanParameter("Selected", false);

  public LXFixture() { this(null); }

  public LXFixture(LX lx) { super(lx, "Fixture"); }

  public double[] getPosition() { return new double[] { this.x.getValue(), this.y.getValue(), this.z.getValue(), this.yaw.getValue(), this.pitch.getValue() }; }

  public LXFixture setPosition(double[] position) {
    BoundedParameter[] p = { this.x, this.y, this.z, this.yaw, this.pitch };
    for (int i = 0; i < p.length; ++i) {
      p[i].setValue(position[i]);
    }
    return this;
  }
}
