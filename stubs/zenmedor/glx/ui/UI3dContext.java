// Stand-in for the toolkit's 3D view: camera parameters, drags to movement listeners; renders nothing.
package zenmedor.glx.ui;

import com.google.gson.JsonObject;

import zenmedor.glx.event.MouseEvent;
import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

import java.util.*;

public class UI3dContext extends UI2dComponent implements LXSerializable {

  public enum MouseMode { VIEW, OBJECT }

  public enum ProjectionMode { PERSPECTIVE, ORTHOGRAPHIC }

  public interface MovementListener {
    void reset();
    void translate(float x, float y, float z);
    void rotate(float theta, float phi);
  }

  public static class View {
    public int clearColor;

    public void setClearColor(int v) { this.clearColor = v; }
  }

  public static class Camera {
    public final BoundedParameter x = new BoundedParameter("X", 0, -1e6, 1e6), y = new BoundedParameter("Y", 0, -1e6, 1e6),
      z = new BoundedParameter("Z", 0, -1e6, 1e6), theta = new BoundedParameter("Azimuth", 0, -360, 360),
      phi = new BoundedParameter("Elevation", 0, -90, 90), radius = new BoundedParameter("Radius", 100, 0, 1e6);
  }

  public static class Autopilot {
    public final BooleanParameter enabled = new BooleanParameter("Autopilot", false);
  }

  public final View view = new View();
  public final Camera camera = new Camera();
  public final Autopilot autopilot = new Autopilot();
  public final EnumParameter<MouseMode> mouseMode = new EnumParameter<>("Mouse Mode", MouseMode.VIEW);
  public final EnumParameter<ProjectionMode> projection = new EnumParameter<>("Projection", ProjectionMode.PERSPECTIVE);
  public final BoundedParameter perspective = new BoundedParameter("FOV", 60, 15, 150);

  private final List<UI3dComponent> components = new ArrayList<>();
  private final List<MovementListener> movementListeners = new ArrayList<>();
  private final UI3dComponent state = new UI3dComponent() {};
  private int cameraIndex = -1;

  public UI3dContext(UI ui, float x, float y, float w, float h) {
    super(ui, x, y, w, h);
    Camera c = this.camera;
    for (LXParameter p : new LXParameter[] { c.x, c.y, c.z, c.theta, c.phi, c.radius, this.projection, this.perspective }) {
      this.state.addParameter(p.getLabel(), p);
    }
  }

  public UI3dContext addComponent(UI3dComponent v) { this.components.add(v); return this; }
  public UI3dContext addMovementListener(MovementListener v) { this.movementListeners.add(v); return this; }
  public UI3dContext setRadius(float v) { this.camera.radius.setValue(v); return this; }
  public UI3dContext setCamera(int v) { this.cameraIndex = v; return this; }
  public int getCamera() { return this.cameraIndex; }
  @Override
  public void save(LX lx, JsonObject object) { this.state.save(lx, object); }
  @Override
  public void load(LX lx, JsonObject object) { this.state.load(lx, object); }

  public UI3dContext setCenter(float x, float y, float z) {
    this.camera.x.setValue(x);
    this.camera.y.setValue(y);
    this.camera.z.setValue(z);
    return this;
  }

  @Override
  protected void onMouseDragged(MouseEvent mouseEvent, float mx, float my, float dx, float dy) {
    for (MovementListener listener : (this.mouseMode.getEnum() == MouseMode.OBJECT) ? this.movementListeners : List.<MovementListener>of()) {
      if (mouseEvent.isShiftDown()) {
        listener.rotate(dx, dy);
      } else {
        listener.translate(dx, -dy, 0);
      }
    }
  }

  @Override
  protected void onMouseReleased(MouseEvent mouseEvent, float mx, float my) {
    this.movementListeners.forEach(MovementListener::reset);
  }

  @Override
  public void dispose() {
    this.components.forEach(UIObject::dispose);
    super.dispose();
  }
}
