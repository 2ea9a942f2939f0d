/*
 * Builds a left column whose top toggle set drives a DiscreteParameter. Three scroll panes share
 * the same place under the tab row, and a listener shows only the pane whose index matches the
 * parameter. Each collapsible section is made through section(), which adds it to the page given
 * by index, so the pages must exist before any section is created. The public methods read, set or
 * step the active index, and resizing stretches every page to the pane height less the tab row.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.glx.ui.UI3dContext;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UICollapsibleSection;
import zenmedor.glx.ui.component.UIColorPicker;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.glx.ui.component.UIToggleSet;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.DiscreteParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.global.UIAudio;
import zenmedor.lx.studio.ui.global.UIPalette;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

/**
 * Design-mode left column: a tab row choosing one of three pages of collapsible sections.
 */
public class UILeftPane extends UI2dContainer {

  public static final int WIDTH = 208;
  private static final int TAB_HEIGHT = 20;
  private static final String[] SECTIONS = { "Global", "Model", "Views" };

  public final UICollapsibleSection audio, envelop, reaper, palette, camera, fixtureInspector, views, soundStage;

  /**
   * Holds an index from 0 to 2 into SECTIONS; its value picks the visible page.
   */
  private final DiscreteParameter activeSection = new DiscreteParameter("Section", SECTIONS);
  private final UI2dScrollPane[] pages = new UI2dScrollPane[SECTIONS.length];

  public UILeftPane(LXStudio.UI ui, LXStudio lx) {
    // The height leaves room for the toolbar above and, below, for the status bar plus a further
    // 390 px.
    super(0, UIToolbar.HEIGHT, WIDTH, ui.getHeight() - UIToolbar.HEIGHT - UIStatusBar.HEIGHT - 390);
    setBackgroundColor(ui.theme.paneBackgroundColor);
    new UIToggleSet(4, 0, WIDTH - 8, 16, this.activeSection).addToContainer(this);
    // All pages share one position and size, so only their visibility tells them apart.
    for (int i = 0; i < this.pages.length; ++i) {
      this.pages[i] = (UI2dScrollPane) new UI2dScrollPane(ui, 0, TAB_HEIGHT, WIDTH, this.height - TAB_HEIGHT)
        .setLayout(Layout.VERTICAL, 4);
      this.pages[i].scrollContent.setPadding(4);
      this.pages[i].addToContainer(this);
    }
    // Content width inside a section: the pane width less 4 px margins on each side, less the
    // section padding on both sides.
    final float cw = WIDTH - 8 - 2 * UICollapsibleSection.PADDING;
    final UI3dContext.Camera cam = ui.preview.camera;

    this.audio = section(ui, 0, "AUDIO", new UIAudio.GraphicMeter(ui, 0, 0, cw, 80));
    // The audio enable toggle sits in the section's title row, 16 px wide and flush with the 4 px
    // right margin.
    this.audio.addTopLevelComponent(new UIButton.Toggle(WIDTH - 8 - 16, 4, lx.engine.audio.enabled));
    this.envelop = section(ui, 0, "ENVELOP", note(cw, "Envelop spatial audio: no server connected"));
    this.reaper = section(ui, 0, "REAPER", note(cw, "Reaper: no DAW connected"));
    UI2dContainer swatchControls = UIPalette.buildSwatchControls(ui, lx.engine.palette, cw, UIDropMenu.Direction.DOWN);
    this.palette = section(ui, 0, "COLOR PALETTE",
      new UIPalette.Swatch(ui, lx.engine.palette.swatch, 0, 0, cw, UIColorPicker.Corner.TOP_RIGHT),
      swatchControls
    );
    // The camera boxes bind directly to the preview camera's position and angle parameters, three
    // boxes per row.
    this.camera = section(ui, 1, "CAMERA",
      UI2dContainer.newHorizontalContainer(16, 4, box(cam.x), box(cam.y), box(cam.z)),
      UI2dContainer.newHorizontalContainer(16, 4, box(cam.theta), box(cam.phi), box(cam.radius))
    );
    this.fixtureInspector = section(ui, 1, "FIXTURE INSPECTOR", note(cw, "Select fixtures in the preview to inspect them"));
    this.soundStage = section(ui, 1, "SOUND STAGE",
      UI2dContainer.newHorizontalContainer(16, 4,
        new UIButton(cw / 2 - 2, 16, ui.preview.soundStage.visible).setLabel("Stage").setUseCommandEngine(false),
        new UIButton(cw / 2 - 2, 16, ui.preview.normalizationBounds.visible).setLabel("Bounds").setUseCommandEngine(false)
      )
    );
    this.views = section(ui, 2, "VIEWS", note(cw, "No views defined"));

    // Each change makes visible exactly the page whose index equals the parameter's value and
    // hides the other two.
    addListener(this.activeSection, p -> {
      for (int i = 0; i < this.pages.length; ++i) {
        this.pages[i].setVisible(i == this.activeSection.getValuei());
      }
    }, true);
  }

  private UICollapsibleSection section(LXStudio.UI ui, int page, String title, UI2dComponent... children) {
    // Each new section starts expanded, with its own BooleanParameter, inset 4 px from the pane
    // edge and created with height 0.
    UICollapsibleSection section = new UICollapsibleSection(ui, 4, 0, WIDTH - 8, 0, new BooleanParameter("Expanded", true));
    section.setTitle(title);
    section.setLayout(Layout.VERTICAL, 4);
    section.addChildren(children);
    section.addToContainer(this.pages[page]);
    return section;
  }

  private static UILabel note(float w, String text) {
    return new UILabel(0, 0, w, 16, text);
  }

  private static UIDoubleBox box(BoundedParameter p) {
    return new UIDoubleBox(60, 16, p).setNormalizedMouseEditing(false);
  }

  public int getActiveSection() {
    return this.activeSection.getValuei();
  }

  public UILeftPane setActiveSection(int section) {
    this.activeSection.setValue(section);
    return this;
  }

  // Moves by delta pages, wrapping around at either end
  public UILeftPane toggleActiveSection(int delta) {
    // floorMod keeps the result in 0..2 even for negative sums: from page 0 with delta -1,
    // floorMod(-1, 3) gives 2, the last page, where the % operator would give -1.
    return setActiveSection(Math.floorMod(getActiveSection() + delta, SECTIONS.length));
  }

  @Override
  protected void onResize() {
    super.onResize();
    for (UI2dScrollPane page : this.pages) {
      page.setHeight(this.height - TAB_HEIGHT);
    }
  }
}
