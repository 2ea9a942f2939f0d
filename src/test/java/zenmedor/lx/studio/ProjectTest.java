/*
 * Checks how projects carry the studio's UI layout: the toolbar's open and save buttons, applying
 * each layout key when a project opens, a save-and-reload round trip into a fresh studio, which
 * keys are kept or reset when absent, and the preset actions of a device. Project files are
 * written under TestStudio.HOME as a version field plus a ui object.
 */
package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LXSerializable;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.pattern.PatternRack;
import zenmedor.lx.studio.ui.UILeftPane;
import zenmedor.lx.studio.ui.device.UIPresetDevice;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

class ProjectTest {

  /**
   * Shared projects folder under the test home; the open test deletes its file afterwards, while
   * the layout tests reuse their file names.
   */
  private static final Path PROJECTS = TestStudio.HOME.resolve("Chromatik/Projects");

  // Every layout key, each away from its default
  private static final String LAYOUT = """
    { "leftPaneActiveSection": 2, "audioExpanded": false, "envelopExpanded": false, "reaperExpanded": false,
      "paletteExpanded": false, "cameraExpanded": false, "fixtureInspectorExpanded": false,
      "viewsExpanded": false, "soundStageExpanded": false, "mixerCentered": false,
      "preview": { "Radius": 42, "grid": { "visible": false, "plane": 2, "size": 20 }, "axes": { "visible": false },
        "pointCloud": { "Point Size": 7 } },
      "previewAux": { "grid": { "spacing": 5 }, "pointCloud": { "Custom": true } } }""";

  /**
   * Creates the folder if needed and writes the ui JSON inside a minimal project object, replacing
   * any file of that name.
   */
  private static File project(String name, String ui) throws IOException {
    Files.createDirectories(PROJECTS);
    return Files.writeString(PROJECTS.resolve(name), "{ \"version\": \"1.2.1\", \"ui\": " + ui + " }").toFile();
  }

  /**
   * The eight collapsible sections whose expanded state the layout JSON sets.
   */
  private static List<UICollapsibleSection> sections(UILeftPane p) {
    return List.of(p.audio, p.envelop, p.reaper, p.palette, p.camera, p.fixtureInspector, p.views, p.soundStage);
  }

  @Test
  void toolbarOpenLoadsTheSuggestedProjectAndShowsItsName() throws IOException {
    Chromatik lx = TestStudio.build();
    var project = TestStudio.main(lx).toolbar.project;
    // The toolbar's project group holds the open button, the save button and then the name label
    // at index 2.
    UILabel name = (UILabel) project.getChildren().get(2);
    assertEquals("Untitled Project", name.getLabel());

    // With no project open the dialog suggests Projects/Untitled.lxp
    File file = project("Untitled.lxp", "{ \"leftPaneActiveSection\": 1 }");
    // The file is removed in finally so no later test finds an Untitled.lxp.
    try {
      // Clicking open loads the suggested file straight away; the name label and the saved active
      // section follow.
      lx.ui.click(project.getChildren().get(0));
      assertEquals(file, lx.getProject());
      assertEquals("Untitled.lxp", name.getLabel());
      assertEquals(1, TestStudio.main(lx).leftPane.getActiveSection());
    } finally {
      Files.delete(file.toPath());
    }
  }

  @Test
  void toolbarSaveIsRefusedWithoutALicence() {
    Chromatik lx = TestStudio.build();
    var project = TestStudio.main(lx).toolbar.project;
    lx.ui.click(project.getChildren().get(1));
    // Runs one frame so the refusal reaches the error message.
    lx.window.frame(16);

    // The message is passed as the failure text, so a failing run shows what was reported instead.
    assertTrue(lx.ui.errorMessage.getString().contains("license"), lx.ui.errorMessage.getString());
    assertNull(lx.getProject());
    // No file is written, no project is set and the label keeps its untitled text.
    assertFalse(Files.exists(PROJECTS.resolve("Untitled.lxp")));
    assertEquals("Untitled Project", ((UILabel) project.getChildren().get(2)).getLabel());
  }

  @Test
  void openingAProjectAppliesEachLayoutKey() throws IOException {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    assertTrue(lx.openProject(project("layout.lxp", LAYOUT)));

    // Each value below differs from a fresh studio's, so every assertion shows that its key was
    // applied.
    assertEquals(2, main.leftPane.getActiveSection());
    sections(main.leftPane).forEach(section -> assertFalse(section.isExpanded(), section.getTitle()));
    assertFalse(main.bottomTray.mixer.centerPerformanceView.isOn());
    assertEquals(42, lx.ui.preview.camera.radius.getValue());
    // The plane value 2 in the JSON maps to YZ.
    assertEquals("YZ", lx.ui.preview.grid.plane.getEnum().name());
    assertEquals(20, lx.ui.preview.grid.size.getValuei());
    assertFalse(lx.ui.preview.grid.visible.isOn() || lx.ui.preview.axes.visible.isOn());
    assertEquals(7, lx.ui.preview.pointCloud.pointSize.getValue());
    assertEquals(5, lx.ui.previewAux.grid.spacing.getValue());
    assertTrue(lx.ui.previewAux.pointCloud.useCustomParams.isOn());
  }

  @Test
  void savedLayoutGivesTheSameLayoutInAFreshStudio() throws IOException {
    Chromatik lx = TestStudio.build();
    lx.openProject(project("layout.lxp", LAYOUT));
    JsonObject saved = LXSerializable.Utils.toObject(lx, lx.ui);
    // Ten left-pane and mixer keys plus preview and previewAux make 12 top-level keys.
    assertEquals(12, saved.size());
    for (String preview : List.of("preview", "previewAux")) {
      for (String key : List.of("pointCloud", "grid", "axes")) {
        // Both previews save all three sub-objects, even though LAYOUT gives the aux window no
        // axes.
        assertTrue(saved.getAsJsonObject(preview).has(key), preview + "." + key);
      }
    }

    Chromatik fresh = TestStudio.build();
    // A fresh studio starts with a different layout, so the equality after opening shows the saved
    // project restored it.
    assertNotEquals(saved, LXSerializable.Utils.toObject(fresh, fresh.ui));
    fresh.openProject(project("saved.lxp", saved.toString()));
    assertEquals(saved, LXSerializable.Utils.toObject(fresh, fresh.ui));
  }

  @Test
  void absentKeysKeepTheLayoutButAnAbsentPreviewIsReset() throws IOException {
    Chromatik lx = TestStudio.build();
    LXStudio.UI.MainContext main = TestStudio.main(lx);
    lx.openProject(project("layout.lxp", LAYOUT));
    // The second project has only previewAux, with no sub-objects, so the top-level keys it lacks
    // show whether opening keeps or resets them.
    lx.openProject(project("partial.lxp", "{ \"previewAux\": {} }"));

    // Absent top-level keys keep the values from the first project.
    assertEquals(2, main.leftPane.getActiveSection());
    sections(main.leftPane).forEach(section -> assertFalse(section.isExpanded(), section.getTitle()));
    assertFalse(main.bottomTray.mixer.centerPerformanceView.isOn());
    // "preview" is absent: back to defaults
    assertEquals(100, lx.ui.preview.camera.radius.getValue());
    assertEquals("XZ", lx.ui.preview.grid.plane.getEnum().name());
    assertTrue(lx.ui.preview.grid.visible.isOn() && lx.ui.preview.axes.visible.isOn());
    assertEquals(3, lx.ui.preview.pointCloud.pointSize.getValue());
    // "previewAux" is present without its sub-objects: they keep their state
    assertEquals(5, lx.ui.previewAux.grid.spacing.getValue());
    assertTrue(lx.ui.previewAux.pointCloud.useCustomParams.isOn());
  }

  /**
   * Finds a context action by its label; orElseThrow fails the test when the device does not offer
   * it.
   */
  private static UIContextActions.Action action(UIPresetDevice device, String label) {
    return device.getContextActions().stream().filter(a -> a.getLabel().equals(label)).findFirst().orElseThrow();
  }

  @Test
  void presetActionsSaveLoadAndRestoreTheDevice() {
    Chromatik lx = TestStudio.build();
    lx.command.perform(new LXCommand.Channel.AddPattern(lx.engine.mixer.channels.get(0), PatternRack.class, null));
    // The new rack's device is the first child of the device bin's content.
    UIPresetDevice device = (UIPresetDevice) TestStudio.main(lx).bottomTray.deviceBin.getContentTarget().getChildren().get(0);
    PatternRack rack = (PatternRack) device.component;
    var time = rack.patternEngine.transitionTimeSecs;
    // Before any save only Save Preset and Load Preset are offered; the Restore action used below
    // is present after the save.
    assertEquals(List.of("Save Preset", "Load Preset"), device.getContextActions().stream().map(a -> a.getLabel()).toList());

    time.setValue(30);
    action(device, "Save Preset").onContextAction(lx.ui);
    // Saving writes the device's parameters under Presets/<class name>/<class name>.lxd.
    File file = TestStudio.HOME.resolve("Chromatik/Presets/PatternRack/PatternRack.lxd").toFile();
    assertTrue(file.exists());
    // The saved file holds 30 under parameters.transitionTimeSecs.
    assertEquals(30, JsonParser.parseString(assertDoesNotThrow(() -> Files.readString(file.toPath())))
      .getAsJsonObject().getAsJsonObject("parameters").get("transitionTimeSecs").getAsDouble());

    time.setValue(60);
    // Load Preset applies the saved value as an undoable command.
    action(device, "Load Preset").onContextAction(lx.ui);
    assertEquals(30, time.getValue());
    assertTrue(lx.command.undo());
    assertEquals(60, time.getValue());

    time.setValue(90);
    // Restore brings back the saved preset value, 30, over the later change to 90.
    action(device, "Restore PatternRack").onContextAction(lx.ui);
    assertEquals(30, time.getValue());
  }

  @Test
  void presetDeviceRefusesAComponentWithoutPresets() {
    Chromatik lx = TestStudio.build();
    // Building a preset device for the structure throws IllegalArgumentException, since the
    // structure offers no presets.
    assertThrows(IllegalArgumentException.class, () -> new UIPresetDevice(lx.ui, lx.structure, 100) {});
  }
}
