/*
 * Builds a 3D preview viewport that stacks model meshes, the point cloud, grid, axes, sound stage,
 * normalization bounds, 3D text and fixture labels, plus an options overlay that opens on a mouse
 * press and is bound to camera, grid and light parameters. A window built with a `global` window
 * receives that window's meshes, point cloud and fixture labels, and its options menu can switch
 * the light controls between its own and the global parameters. The constructor wires model-change
 * recentering, the mouse-mode cursor and clear color, camera-recall triggers (global window only)
 * and fixture dragging into structure commands. `save`/`load` persist the point cloud, grid and
 * axes under fixed keys next to the base context state, and `dispose` detaches the model listener
 * and the menu.
 */
package zenmedor.lx.studio.ui.preview;

import com.google.gson.JsonObject;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIIntegerBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIModelMeshes;
import zenmedor.glx.ui.component.UIPointCloud;
import zenmedor.glx.ui.component.UIToggleSet;
import zenmedor.glx.ui.text3d.UI3dText;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.model.LXModel;
import zenmedor.lx.parameter.TriggerParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.utils.LXUtils;

import java.io.IOException;

public class UIPreviewWindow extends UI3dContext {

  public static final int MIN_HEIGHT = 20;
  /**
   * Clear color used whenever the mouse mode is not OBJECT; the mouseMode listener swaps between
   * this and CLEAR_EDITING.
   */
  private static final int CLEAR_CAMERA = 0x101010FF;
  private static final int CLEAR_EDITING = 0x291010FF;

  /**
   * Built once in the constructor and reused every time the overlay is shown, so its control
   * bindings persist between openings.
   */
  private final OptionsMenu optionsMenu;

  public final UIModelMeshes modelMeshes;

  public final UIPointCloud pointCloud;

  public final UIGrid grid;
  public final UIAxes axes;
  public final UISoundStage soundStage;
  public final UINormalizationBounds normalizationBounds;

  public final UI3dFixtureLabels fixtureLabels;
  public final UI3dText text;

  private class OptionsMenu extends UI2dOverlay {

    private static final int PADDING = 6;
    private static final int SPACING = 4;

    /**
     * Shorthand for a 16-high row, the height used by every control row in the menu.
     */
    private UI2dContainer row(UI2dComponent ...children) {
      return row(16, children);
    }

    /**
     * Horizontal container spanning the menu's full content width, so children are laid out left
     * to right with SPACING between them.
     */
    private UI2dContainer row(float h, UI2dComponent ...children) {
      return new UI2dContainer(0, 0, getContentWidth(), h)
      .setLayout(UI2dContainer.Layout.HORIZONTAL, SPACING)
      .setPadding(PADDING)
      .addChildren(children);
    }

    /**
     * Caption placed beneath a control; its 12-high height matches labelRow so captions sit
     * directly under the controls above.
     */
    private UILabel label(LXStudio.UI ui, float w, String label) {
      return (UILabel) new UILabel.Control(ui, 0, 0, w, 12, label)
      .setTextAlignment(VGraphics.Align.CENTER, VGraphics.Align.TOP);
    }

    private UI2dComponent section(String label, float w) {
      return section(label, w, null);
    }

    /**
     * With an aux component, the title and aux share one row sized to the aux height, and the
     * title is nudged down 1 so it lines up with the aux text; without one, the bare title is
     * returned. Either way a top margin separates it from the previous section.
     */
    private UI2dComponent section(String label, float w, UI2dComponent aux) {
      UI2dComponent section =
        new UILabel(PADDING, 0, w, 12, label)
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.TOP)
        ;
      if (aux != null) {
        return row(aux.getHeight(), section.setY(1), aux).setTopMargin(SPACING);
      } else {
        return section.setTopMargin(SPACING);
      }
    }

    /**
     * Each caption gets width lw so it lines up with a same-width control in the preceding row,
     * e.g. six captions of width 28 under the six camera boxes.
     */
    private UI2dContainer labelRow(LXStudio.UI ui, float lw, String ...labels) {
      UI2dContainer row = row(12);
      for (String label : labels) {
        label(ui, lw, label).addToContainer(row);
      }
      return row;
    }

    public OptionsMenu(LXStudio.UI ui) {
      super(ui, 200, 0);
      setLayout(Layout.VERTICAL, SPACING);
      setPadding(2, PADDING, PADDING, PADDING);

      // Control width leaves 12 of the content width unused, and the two "Center" buttons each
      // take w / 2 - 2 so they fit side by side with the row spacing.
      final float w = getContentWidth() - 12;
      final float ccw = 28;
      final int ctrlWid = 60;

      // These controls are kept in locals because the listeners below re-enable or rebind them
      // after construction.
      UIDoubleBox fov;

      UIDropMenu ledStyle;
      UIDoubleBox pointSize, feather;
      UIDoubleBox sparkleAmount, sparkleCurve, sparkleRotate;
      UIButton directional;
      UIDoubleBox directionalDispersion, directionalContrast;

      addChildren(
        // Mouse Mode
        section("Mouse Interaction Mode", w),
        new UIToggleSet(PADDING, 0, w, 16, mouseMode),

        // Camera position
        section("Camera Position", w),
        row(
          new UIButton.Action(0, 0, w / 2 - 2, 16) {
            @Override
            public void onClick() {
              centerModel(ui.lx.getModel());
            }
          }
          .setLabel("Center Model"),
          new UIButton.Action(0, 0, w / 2 - 2, 16) {
            @Override
            public void onClick() {
              centerOrigin(ui.lx.getModel());
            }
          }
          .setLabel("Center Origin")
        ),
        row(
          new UIButton(92, 16, projection),
          fov = new UIDoubleBox(92, 16, perspective)
        ),
        row(
          new UIDoubleBox(ccw, camera.x).setNormalizedMouseEditing(false),
          new UIDoubleBox(ccw, camera.y).setNormalizedMouseEditing(false),
          new UIDoubleBox(ccw, camera.z).setNormalizedMouseEditing(false),
          new UIDoubleBox(ccw, camera.theta).setNormalizedMouseEditing(false),
          new UIDoubleBox(ccw, camera.phi).setNormalizedMouseEditing(false),
          new UIDoubleBox(ccw, camera.radius).setNormalizedMouseEditing(false)
        ),
        labelRow(ui, ccw, "X", "Y", "Z", "Azim", "Elev", "Dist"),

        // Grid
        section("Grid Overlay", w),
        row(
          new UIButton(30, 16)
          .setActiveLabel("On")
          .setInactiveLabel("Off")
          .setActiveColor(ui.theme.selectionColor)
          .setParameter(grid.visible),
          new UIToggleSet(64, 16, grid.plane),
          new UIButton(24, 16)
          .setActiveColor(ui.theme.selectionColor)
          .setActiveLabel("\u2194")
          .setInactiveLabel("\u2192")
          .setParameter(grid.neg1)
          .setTextOffset(0, -1),
          new UIButton(24, 16)
          .setActiveColor(ui.theme.selectionColor)
          .setActiveLabel("\u2195")
          .setInactiveLabel("\u2191")
          .setParameter(grid.neg2)
          .setTextOffset(0, -1),
          new UIButton(30, 16)
          .setLabel("Axes")
          .setActiveColor(ui.theme.selectionColor)
          .setParameter(axes.visible)
        ),
        row(
          new UIIntegerBox(ctrlWid, 16, grid.size),
          new UIIntegerBox(ctrlWid, 16, grid.planes),
          new UIDoubleBox(ctrlWid, 16, grid.spacing).setNormalizedMouseEditing(false)
        ),
        labelRow(ui, ctrlWid, "Size", "Planes", "Spacing"),
        row(
          // Grid X/Y/Z
          new UIDoubleBox(ctrlWid, 16, grid.x).setNormalizedMouseEditing(false),
          new UIDoubleBox(ctrlWid, 16, grid.y).setNormalizedMouseEditing(false),
          new UIDoubleBox(ctrlWid, 16, grid.z).setNormalizedMouseEditing(false)
        ),
        labelRow(ui, ctrlWid, "X", "Y", "Z"),

        // Light Settings
        section(
          "Light Settings",
          w - 48,
          (pointCloud.isGlobal()) ?
            null :
            new UIButton(44, 14, pointCloud.useCustomParams)
            .setActiveColor(ui.theme.controlBackgroundColor)
            .setInactiveColor(ui.theme.controlDisabledColor)
            .setActiveLabel("Aux")
            .setInactiveLabel("Global")
            .setBorder(false)
            .setBorderRounding(4)
            .setTextOffset(0, 0.5f)
        ),
        row(
          ledStyle = new UIDropMenu(0, 0, 60, 16, pointCloud.ledStyle),
          pointSize = new UIDoubleBox(60, 16, pointCloud.pointSize).setNormalizedMouseEditing(false),
          feather = new UIDoubleBox(60, 16, pointCloud.feather).setNormalizedMouseEditing(false)
        ),
        labelRow(ui, ctrlWid, "Lens", "Size", "Feather"),
        row(
          sparkleAmount = new UIDoubleBox(60, 16, pointCloud.sparkleAmount),
          sparkleCurve = new UIDoubleBox(60, 16, pointCloud.sparkleCurve),
          sparkleRotate = new UIDoubleBox(60, 16, pointCloud.sparkleRotate)
        ),
        labelRow(ui, ctrlWid, "Sparkle", "Curve", "Rotate"),
        row(
          directional = new UIButton(60, 16, pointCloud.directional),
          directionalDispersion = new UIDoubleBox(60, 16, pointCloud.directionalDispersion),
          directionalContrast = new UIDoubleBox(60, 16, pointCloud.directionalContrast)
        ),
        labelRow(ui, ctrlWid, "Mode", "Dispersion", "Contrast")
      );

      // Field of view only matters in perspective projection, so its box is disabled for any other
      // projection mode.
      addListener(projection, p -> {
        fov.setEnabled(projection.getEnum() == ProjectionMode.PERSPECTIVE);
      }, true);

      // A global point cloud has no Aux/Global toggle, so its light controls stay bound to its own
      // parameters.
      if (!pointCloud.isGlobal()) {
        addListener(pointCloud.useCustomParams, p -> {
          // When custom params are on the controls edit this window's own point cloud; otherwise
          // they edit the shared global one, so one toggle retargets all nine light controls
          // together.
          UIPointCloud target = pointCloud.useCustomParams.isOn() ? pointCloud : pointCloud.global;
          ledStyle.setParameter(target.ledStyle);
          pointSize.setParameter(target.pointSize);
          feather.setParameter(target.feather);
          sparkleAmount.setParameter(target.sparkleAmount);
          sparkleCurve.setParameter(target.sparkleCurve);
          sparkleRotate.setParameter(target.sparkleRotate);
          directional.setParameter(target.directional);
          directionalDispersion.setParameter(target.directionalDispersion);
          directionalContrast.setParameter(target.directionalContrast);
        }, true);
      }
    }

    @Override
    public void dispose() {
      // Removes the menu from the UI's context overlay before tearing it down, so the UI is not
      // left showing a disposed component.
      this.ui.clearContextOverlay(this);
      super.dispose();
    }

  }

  /**
   * Remembers whether the last model seen had no points, so a later non-empty model can trigger a
   * one-time recenter.
   */
  private boolean emptyModel = false;

  private final LX.Listener modelListener;

  private final static String KEY_POINT_CLOUD = "pointCloud";
  private final static String KEY_GRID = "grid";
  private final static String KEY_AXES = "axes";

  public UIPreviewWindow(LXStudio.UI ui, LXStudio lx, float x, float y, float w, float h) throws IOException {
    this(ui, lx, x, y, w, h, null);
  }

  public UIPreviewWindow(LXStudio.UI ui, LXStudio lx, float x, float y, float w, float h, UIPreviewWindow global) throws IOException {
    super(ui, x, y, w, h);

    this.view.setClearColor(CLEAR_CAMERA);

    // Each shared-capable component receives the global window's counterpart, or null when this
    // window is itself the global one.
    addComponent(this.modelMeshes = new UIModelMeshes(lx, global != null ? global.modelMeshes : null));
    addComponent(this.pointCloud = new UIPointCloud(lx, global != null ? global.pointCloud : null));
    addComponent(this.grid = new UIGrid(ui));
    addComponent(this.axes = new UIAxes(ui));
    addComponent(this.soundStage = new UISoundStage(ui));
    addComponent(this.normalizationBounds = new UINormalizationBounds(ui));
    addComponent(this.text = new UI3dText(lx));
    addComponent(this.fixtureLabels = new UI3dFixtureLabels(lx, global != null ? global.fixtureLabels : null));

    // Only the global window reacts to the engine's recall-camera triggers, so a trigger moves one
    // camera rather than every preview.
    if (global == null) {
      int i = 0;
      for (TriggerParameter recallCamera : lx.engine.utilities.recallCameraPosition) {
  			// The loop counter is copied into a final local so each lambda captures its own index;
  			// trigger 0 recalls camera 0, trigger 1 camera 1, and so on.
  			final int cameraIndex = i++;
  			addListener(recallCamera, p -> {
  				// The listener fires on any change of the trigger, but the camera is recalled only
  				// while it is on.
  				if (recallCamera.isOn()) {
  					setCamera(cameraIndex);
  				}
  			});
  		}
    }

    this.optionsMenu = new OptionsMenu(ui);

    LXModel model = lx.getModel();
    this.emptyModel = (model.size == 0);
    // The initial view is framed on the model at construction time.
    centerModel(model);

    setDescription("Preview Window: Displays the main output, or the channels/groups with CUE enabled");

    lx.addListener(this.modelListener = new LX.Listener() {
      @Override
      public void modelChanged(LX lx, LXModel model) {
        // Recenters only on the transition from an empty model to a non-empty one, so later edits
        // of a populated model leave the camera alone; the flag is updated after this check, which
        // is why the order matters.
        if (emptyModel && model.size != 0) {
          centerModel(model);
        }
        emptyModel = (model.size == 0);
      }
    });

    addListener(this.mouseMode, p -> {
      // OBJECT mode shows a hand cursor and the editing clear color; every other mode restores the
      // default cursor and camera color.
      setMouseCursor((this.mouseMode.getEnum() == MouseMode.OBJECT) ? GLXWindow.MouseCursor.HAND : null);
      this.view.setClearColor((this.mouseMode.getEnum() == MouseMode.OBJECT) ? CLEAR_EDITING : CLEAR_CAMERA);
    });

    addMovementListener(new MovementListener() {

      // One command accumulates all translate and rotate steps of a drag, created lazily on the
      // first movement and dropped by reset, so each gesture is recorded as a single structure
      // modification.
      private LXCommand.Structure.ModifyFixturePositions action = null;

      private LXCommand.Structure.ModifyFixturePositions _action() {
        if (this.action == null) {
          this.action = new LXCommand.Structure.ModifyFixturePositions();
        }
        return this.action;
      }

      public void reset() {
        this.action = null;
      }

      public void translate(float x, float y, float z) {
        // The offsets are negated before being applied to the selected fixtures; rotation likewise
        // negates only phi.
        lx.structure.translateSelectedFixtures(-x, -y, -z, _action());
      }

      public void rotate(float theta, float phi) {
        lx.structure.rotateSelectedFixtures(theta, -phi, _action());
      }
    });

  }

  /**
   * Radius is twice the largest model extent, e.g. ranges 10, 4 and 6 give a radius of 20.
   */
  private void centerModel(LXModel model) {
    setCenter(model.cx, model.cy, model.cz);
    setRadius(2 * LXUtils.maxf(model.xRange, model.yRange, model.zRange));
  }

  /**
   * Same framing distance as centerModel, but aimed at the world origin instead of the model
   * center.
   */
  private void centerOrigin(LXModel model) {
    setCenter(0, 0, 0);
    setRadius(2 * LXUtils.maxf(model.xRange, model.yRange, model.zRange));
  }

  @Override
  protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
    super.onMousePressed(mouseEvent, mx, my);
    // Right mouse button opens the options menu
    if (mouseEvent.getButton() == 1) {
      mouseEvent.consume();
      // Clamps the menu's top so its bottom stays 5 above the UI's lower edge, e.g. UI height 800,
      // this window at y 100 and a 300-high menu give maxY 395, so a press at my 500 opens the
      // menu at 395.
      float maxY = getUI().getHeight() - getY() - this.optionsMenu.getHeight() - 5;
      getUI().showContextOverlay(
        this.optionsMenu
        .setPosition(this, (int) mx, (int) LXUtils.min(maxY, my))
      );
    }
  }

  @Override
  public void dispose() {
    // The listener is removed from LX first so modelChanged can no longer recenter a disposed
    // window.
    getLX().removeListener(this.modelListener);
    this.optionsMenu.dispose();
    super.dispose();
  }

  @Override
  public void save(LX lx, JsonObject object) {
    super.save(lx, object);
    // These keys are the ones load reads back, so renaming one breaks restoring saved settings.
    object.add(KEY_POINT_CLOUD, LXSerializable.Utils.toObject(lx, this.pointCloud));
    object.add(KEY_GRID, LXSerializable.Utils.toObject(lx, this.grid));
    object.add(KEY_AXES, LXSerializable.Utils.toObject(lx, this.axes));
  }

  @Override
  public void load(LX lx, JsonObject object) {
    super.load(lx, object);
    // A "_reset_" entry returns the point cloud, grid and axes to their defaults instead of
    // reading the saved keys.
    if (object.has("_reset_")) {
      LXSerializable.Utils.resetObject(lx, this.pointCloud);
      LXSerializable.Utils.resetObject(lx, this.grid);
      LXSerializable.Utils.resetObject(lx, this.axes);
    } else {
      LXSerializable.Utils.loadObject(lx, this.pointCloud, object, KEY_POINT_CLOUD);
      LXSerializable.Utils.loadObject(lx, this.grid, object, KEY_GRID);
      LXSerializable.Utils.loadObject(lx, this.axes, object, KEY_AXES);
    }
  }
}
