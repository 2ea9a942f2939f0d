// Stand-in for the toolkit's model meshes; renders nothing.
package zenmedor.glx.ui.component;

import zenmedor.glx.ui.UI3dComponent;
import zenmedor.lx.LX;

public class UIModelMeshes extends UI3dComponent {

  public UIModelMeshes(LX lx, UIModelMeshes global) {
  }
}
