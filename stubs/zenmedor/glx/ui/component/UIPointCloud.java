// Stand-in for the toolkit's point renderer: light settings saved as JSON.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;
import zenmedor.lx.parameter.*;

public class UIPointCloud extends UI3dComponent {

  public enum LedStyle { LENS, CIRCLE, SQUARE }

  public final UIPointCloud global;
  public final EnumParameter<LedStyle> ledStyle = new EnumParameter<>("LED Style", LedStyle.LENS);
  public final BoundedParameter pointSize = new BoundedParameter("Point Size", 3, 0, 100), feather = new BoundedParameter("Feather", .5),
    sparkleAmount = new BoundedParameter("Sparkle", 0), sparkleCurve = new BoundedParameter("Sparkle Curve", 2, 0, 4),
    sparkleRotate = new BoundedParameter("Sparkle Rotate", 45, 0, 360), directionalDispersion = new BoundedParameter("Dispersion", .5),
    directionalContrast = new BoundedParameter("Contrast", .5);
  public final BooleanParameter directional = new BooleanParameter("Directional", false), useCustomParams = new BooleanParameter("Custom", false);

  public UIPointCloud(LX lx, UIPointCloud global) {
    this.global = global;
    for (LXParameter p : new LXParameter[] { this.ledStyle, this.pointSize, this.feather, this.sparkleAmount, this.sparkleCurve,
      this.sparkleRotate, this.directional, this.directionalDispersion, this.directionalContrast, this.useCustomParams }) {
      addParameter(p.getLabel(), p);
    }
  }

  public boolean isGlobal() { return this.global == null; }
  public UIPointCloud setAuxiliary(boolean v) { return this; }
}
