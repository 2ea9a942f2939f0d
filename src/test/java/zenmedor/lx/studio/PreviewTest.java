/*
 * Exercises the 3D preview windows of a test studio: camera centring on a model, the options menu
 * opened by a press in the window (its position, bound parameters and toggles), object-mode
 * fixture dragging as undoable gestures, how the aux window relates to the main one, and where the
 * clip snapshot viewer is placed. Every test builds its own studio. The static helpers walk the
 * component tree depth-first, so lookups see every descendant of a root without knowing its
 * layout.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import zenmedor.glx.GLXWindow;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.*;
import zenmedor.glx.ui.component.*;
import zenmedor.lx.clip.LXClip;
import zenmedor.lx.model.*;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.structure.LXFixture;
import zenmedor.lx.studio.ui.preview.UIPreviewWindow;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Stream;

class PreviewTest {

  /**
   * Plain press used for drags and toggle clicks; the same values with a last argument of 1 are
   * used below for a shift-drag.
   */
  private final MouseEvent left = new MouseEvent(0, 1, 0);

  /**
   * Pre-order walk: a component, then each child's subtree in child order; components that are not
   * containers end the branch.
   */
  private static Stream<UI2dComponent> tree(UI2dComponent c) {
    return Stream.concat(Stream.of(c), (c instanceof UI2dContainer k) ? k.getChildren().stream().flatMap(PreviewTest::tree) : Stream.empty());
  }

  private static <T> List<T> find(UI2dComponent root, Class<T> type) {
    return tree(root).filter(type::isInstance).map(type::cast).toList();
  }

  /**
   * findAny().get() throws NoSuchElementException when nothing matches, which fails the test at
   * the lookup.
   */
  private static UIButton button(UI2dComponent root, Predicate<UIButton> test) {
    return find(root, UIButton.class).stream().filter(test).findAny().get();
  }

  private static UIButton button(UI2dComponent root, String label) {
    return button(root, b -> label.equals(b.getLabel()));
  }

  /**
   * Camera centre and radius as one array, so a whole position can be compared with
   * assertArrayEquals.
   */
  private static double[] cam(UI3dContext.Camera c) {
    return new double[] { c.x.getValue(), c.y.getValue(), c.z.getValue(), c.radius.getValue() };
  }

  // Parameters of the buttons, boxes and drop menus
  private static Set<LXParameter> bound(UI2dComponent menu) {
    // A set, so a parameter bound by several components counts once.
    Set<LXParameter> bound = new HashSet<>();
    // Components of any other kind map to null; every such null collapses into one set entry,
    // which is removed below.
    tree(menu).forEach(c -> bound.add(
      (c instanceof UIButton b) ? b.getParameter() : (c instanceof UIDoubleBox d) ? d.getParameter() :
      (c instanceof UIIntegerBox i) ? i.getParameter() : (c instanceof UIDropMenu m) ? m.getParameter() : null));
    bound.remove(null);
    return bound;
  }

  /**
   * The nine light parameters of a point cloud, used to tell the aux window's own lights from the
   * global ones.
   */
  private static List<LXParameter> lights(UIPointCloud c) {
    return List.of(c.ledStyle, c.pointSize, c.feather, c.sparkleAmount, c.sparkleCurve, c.sparkleRotate,
      c.directional, c.directionalDispersion, c.directionalContrast);
  }

  /**
   * A press at x 20 and the given height opens the window's options menu, which is then the UI's
   * context overlay.
   */
  private static UI2dContainer openMenu(Chromatik lx, UIPreviewWindow preview, float my) {
    lx.ui.mousePressed(preview, new MouseEvent(1, 1, 0), 20, my);
    return (UI2dContainer) lx.ui.getContextOverlay();
  }

  /**
   * The camera centres on the first model that has points and ignores later models until asked
   * from the menu.
   */
  @Test
  void centresOnTheModelAndOnAFirstNonEmptyModel() {
    Chromatik lx = TestStudio.build();
    UI3dContext.Camera camera = lx.ui.preview.camera;
    // Built on the empty model: centre 0 and radius 0
    assertArrayEquals(new double[4], cam(camera));

    lx.setModel(new LXModel(List.of(new LXPoint(0, 0, 0), new LXPoint(10, 4, 2))));
    // Centre is the midpoint of (0,0,0) and (10,4,2), that is (5,2,1), with radius 20.
    assertArrayEquals(new double[] { 5, 2, 1, 20 }, cam(camera));
    lx.setModel(new LXModel(List.of(new LXPoint(30, 0, 0), new LXPoint(40, 0, 0))));
    // A second non-empty model leaves the camera where the first one put it.
    assertArrayEquals(new double[] { 5, 2, 1, 20 }, cam(camera));

    UI2dContainer menu = openMenu(lx, lx.ui.preview, 10);
    lx.ui.click(button(menu, "Center Model"));
    // Center Model moves only the centre, to the midpoint of x 30 and 40, keeping the radius of
    // 20.
    assertArrayEquals(new double[] { 35, 0, 0, 20 }, cam(camera));
    lx.ui.click(button(menu, "Center Origin"));
    // Center Origin likewise resets only the centre.
    assertArrayEquals(new double[] { 0, 0, 0, 20 }, cam(camera));
  }

  @Test
  void rightClickShowsTheOptionsMenuClampedOnScreen() {
    Chromatik lx = TestStudio.build();
    UIPreviewWindow p = lx.ui.preview;
    UI2dContainer menu = openMenu(lx, p, 10);
    // The menu opens at the press height, measured from the window's top.
    assertEquals(p.getY() + 10, menu.getY());

    // A click low in the window puts the menu's bottom 5 px above the UI's bottom
    assertSame(menu, openMenu(lx, p, p.getHeight() - 1));
    assertEquals(lx.ui.getHeight() - 5, menu.getY() + menu.getHeight());
  }

  /**
   * The menu binds exactly the camera, projection, axes, grid and light parameters of this window,
   * with no more and no less.
   */
  @Test
  void optionsMenuControlsThisWindow() {
    Chromatik lx = TestStudio.build();
    UIPreviewWindow p = lx.ui.preview;
    UI2dContainer menu = openMenu(lx, p, 10);
    var c = p.camera;
    var grid = p.grid;
    Set<LXParameter> expected = new HashSet<>(lights(p.pointCloud));
    expected.addAll(List.of(c.x, c.y, c.z, c.theta, c.phi, c.radius, p.projection, p.perspective, p.axes.visible,
      grid.visible, grid.neg1, grid.neg2, grid.size, grid.planes, grid.spacing, grid.x, grid.y, grid.z));
    assertEquals(expected, bound(menu));

    // The toggle sets: mouse mode (OBJECT: editing colour and hand cursor), then grid plane
    List<UIToggleSet> sets = find(menu, UIToggleSet.class);
    int clear = p.view.clearColor;
    // A press at x 99 in the first toggle set picks OBJECT mode, which sets the hand cursor and a
    // different clear colour; a press at x 1 clears the cursor and restores the colour.
    lx.ui.mousePressed(sets.get(0), left, 99, 8);
    assertEquals(UI3dContext.MouseMode.OBJECT, p.mouseMode.getEnum());
    assertEquals(GLXWindow.MouseCursor.HAND, lx.window.mouseCursor);
    assertNotEquals(clear, p.view.clearColor);
    lx.ui.mousePressed(sets.get(0), left, 1, 8);
    assertNull(lx.window.mouseCursor);
    assertEquals(clear, p.view.clearColor);
    // In the second toggle set, a press at x 63 selects the YZ grid plane.
    lx.ui.mousePressed(sets.get(1), left, 63, 8);
    assertEquals("YZ", grid.plane.getEnum().name());

    // Field of view only in perspective
    UIDoubleBox fov = find(menu, UIDoubleBox.class).stream().filter(b -> b.getParameter() == p.perspective).findAny().get();
    assertTrue(fov.isEnabled());
    // The projection button toggles to orthographic through a command, so the undo below both
    // restores perspective and enables the field-of-view box again.
    lx.ui.click(button(menu, b -> b.getParameter() == p.projection));
    assertEquals(UI3dContext.ProjectionMode.ORTHOGRAPHIC, p.projection.getEnum());
    assertFalse(fov.isEnabled());
    assertTrue(lx.command.undo());
    assertTrue(fov.isEnabled());
  }

  /**
   * In the aux window's menu, one toggle chooses whether the light controls edit the shared global
   * point-cloud settings or the window's own.
   */
  @Test
  void lightControlsFollowTheAuxGlobalToggle() {
    Chromatik lx = TestStudio.build();
    var aux = lx.ui.previewAux.pointCloud;
    var global = aux.global;
    // The main window has no toggle
    assertFalse(bound(openMenu(lx, lx.ui.preview, 10)).contains(global.useCustomParams));

    UI2dContainer menu = openMenu(lx, lx.ui.previewAux, 10);
    UIButton toggle = button(menu, "Global");
    // The toggle starts on Global: the menu binds every global light parameter and none of the aux
    // window's own.
    assertTrue(bound(menu).containsAll(lights(global)) && Collections.disjoint(bound(menu), lights(aux)));
    lx.ui.click(toggle);
    // After the click the label reads Aux and the bound set flips to the window's own light
    // parameters.
    assertEquals("Aux", toggle.getLabel());
    assertTrue(bound(menu).containsAll(lights(aux)) && Collections.disjoint(bound(menu), lights(global)));
    lx.ui.click(toggle);
    assertTrue(bound(menu).containsAll(lights(global)));
  }

  /**
   * A drag in OBJECT mode changes only the selected fixture, and a press-to-release gesture is one
   * undo step however many drag events it holds.
   */
  @Test
  void objectDragMovesTheSelectedFixturesByOneCommandPerGesture() {
    Chromatik lx = TestStudio.build();
    LXFixture moved = lx.structure.addFixture(new LXFixture());
    LXFixture still = lx.structure.addFixture(new LXFixture());
    moved.selected.setValue(true);
    UIPreviewWindow p = lx.ui.preview;
    p.mouseMode.setValue(UI3dContext.MouseMode.OBJECT);

    // One gesture: a horizontal move, a vertical move, then a shift-drag that rotates.
    lx.ui.mousePressed(p, left, 100, 100);
    lx.ui.mouseDragged(p, left, 102, 100, 2, 0);
    lx.ui.mouseDragged(p, left, 102, 103, 0, 3);
    lx.ui.mouseDragged(p, new MouseEvent(0, 1, 1), 102, 103, 0.5f, 0); // shift: rotate
    lx.ui.mouseReleased(p, left, 102, 103);

    assertTrue(moved.x.getValue() != 0 && moved.y.getValue() != 0 && moved.yaw.getValue() != 0);
    // getPosition has five values; the unselected fixture keeps all of them at zero.
    assertArrayEquals(new double[5], still.getPosition());
    double[] first = moved.getPosition();

    // Each undo takes back one whole gesture
    lx.ui.mousePressed(p, left, 100, 100);
    lx.ui.mouseDragged(p, left, 104, 100, 4, 0);
    lx.ui.mouseReleased(p, left, 104, 100);
    // The first undo takes back only the second gesture; the second undo takes back all three drag
    // steps of the first.
    lx.command.undo();
    assertArrayEquals(first, moved.getPosition());
    lx.command.undo();
    assertArrayEquals(new double[5], moved.getPosition());
  }

  @Test
  void auxWindowFollowsTheMainLabelsButNotTheCameraRecall() {
    Chromatik lx = TestStudio.build();
    UIPreviewWindow main = lx.ui.preview, aux = lx.ui.previewAux;
    // Triggering camera recall slot 3 sets the main window's camera to 3, while the aux window
    // stays at -1.
    lx.engine.utilities.recallCameraPosition[3].setValue(true);
    assertEquals(3, main.getCamera());
    assertEquals(-1, aux.getCamera());
    // The aux labels follow the main window's
    main.fixtureLabels.visible.setValue(false);
    assertFalse(aux.fixtureLabels.visible.isOn());
  }

  @Test
  void clipViewButtonShowsTheSnapshotViewerClampedOnScreen() {
    Chromatik lx = TestStudio.build();
    // A clip is added on the first channel, focused and its snapshot filled, so the bottom tray's
    // View Snapshot button has content to show.
    LXClip clip = lx.engine.mixer.channels.get(0).addClip();
    lx.engine.clips.setFocusedClip(clip);
    clip.snapshot.update();
    lx.ui.click(button(TestStudio.main(lx).bottomTray, b -> "View Snapshot: View the snapshot content".equals(b.getDescription())));

    // The viewer opens as the context overlay and takes focus.
    UI2dContainer viewer = (UI2dContainer) lx.ui.getContextOverlay();
    assertSame(viewer, lx.ui.getFocused());
    List<String> rows = find(viewer, UILabel.class).stream().map(UILabel::getLabel).toList();
    // One label per snapshot value plus one more.
    assertEquals(clip.snapshot.values.size() + 1, rows.size());
    assertTrue(rows.toString().contains("Fader"), rows.toString());
    // Each row gets more than 14 px on average.
    assertTrue(viewer.getHeight() > 14 * rows.size());

    // Above the anchor (the preview at 208, 36), clamped below y 36 and 4 px inside the right edge
    UI2dComponent anchor = lx.ui.preview;
    // The offsets are relative to the anchor at (208, 36). Here the viewer would be pushed past
    // the top and the right edge, so it is clamped to y 36 and its right edge to 1600 - 4.
    lx.ui.showSnapshotOverlay(clip.snapshot, anchor, 1500, 10);
    assertEquals(36, viewer.getY());
    assertEquals(1600 - 4, viewer.getX() + viewer.getWidth());

    // With room on both sides, x = 208 + 100 = 308 and the bottom sits at 36 + 464 = 500.
    lx.ui.showSnapshotOverlay(clip.snapshot, anchor, 100, 464);
    assertEquals(308, viewer.getX());
    assertEquals(500, viewer.getY() + viewer.getHeight());
  }
}
