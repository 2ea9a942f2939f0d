/*
 * Toolbar section with Open and Save buttons and a label that names the current project file, or
 * "Untitled Project" when there is none. The label is set once at construction and then re-read on
 * every project listener callback. Both dialogs start at suggestedPath. Save writes in place when
 * a project file exists and otherwise asks for a path, but first checks the licence.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.studio.License;
import zenmedor.lx.studio.LXStudio;

import java.io.File;

public class UIProject extends UIToolbarSection {

  private static final String[] EXTENSIONS = { "lxp" };

  private final LXStudio lx;
  private final UILabel name;

  public UIProject(LXStudio.UI ui, LXStudio lx, float x) {
    super(ui, x);
    this.lx = lx;
    addChildren(
      new UIButton.Action(0, 2, 40, 18, "Open") {
        @Override
        public void onClick() {
          open();
        }
      }.setDescription("Open a project file"),
      new UIButton.Action(0, 2, 40, 18, "Save") {
        @Override
        public void onClick() {
          save();
        }
      }.setDescription("Save the current project"),
      this.name = (UILabel) new UILabel(0, 2, 120, 18)
        .setTextAlignment(VGraphics.Align.LEFT, VGraphics.Align.MIDDLE)
        .setDescription("Name of the current project")
    );
    updateName();
    // The callback's arguments are ignored and the project is read again.
    lx.addProjectListener((file, change) -> updateName());
  }

  private void updateName() {
    File project = this.lx.getProject();
    this.name.setLabel((project != null) ? project.getName() : "Untitled Project");
  }

  private String suggestedPath() {
    File project = this.lx.getProject();
    // With no project open this suggests Untitled.lxp inside the media folder for Projects.
    return ((project != null) ? project : new File(this.lx.getMediaFolder("Projects"), "Untitled.lxp")).getPath();
  }

  private void open() {
    // The dialog calls back with the chosen path, which is opened as a project file.
    this.lx.showOpenFileDialog("Open Project", "Project files", EXTENSIONS, suggestedPath(), path -> this.lx.openProject(new File(path)));
  }

  // Without a licence that allows saving, an error is pushed and nothing is written
  private void save() {
    if (!License.get().canSave()) {
      this.lx.pushError("Saving projects requires a Chromatik license. Use the Authorize button to register this copy.");
      return;
    }
    // An existing project file is overwritten; a new project asks where to save first.
    if (this.lx.getProject() != null) {
      this.lx.saveProject();
    } else {
      this.lx.showSaveFileDialog("Save Project", "Project files", EXTENSIONS, suggestedPath(), path -> this.lx.saveProject(new File(path)));
    }
  }
}
