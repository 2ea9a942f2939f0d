package zenmedor.lx.studio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest {

  @Test
  void buildsTheWholeStudioLaidOutAsLXStudioSays() {
    Chromatik lx = TestStudio.build();
    LXStudio.UI ui = lx.ui;
    // The main context is found as the left pane's parent. The cast fails if the panes are ever
    // moved into another container.
    LXStudio.UI.MainContext main = TestStudio.main(lx);

    assertEquals(1600, ui.getWidth());
    assertEquals(1000, ui.getHeight());
    assertTrue(ui.getLayers().contains(ui.preview));
    assertTrue(ui.getLayers().contains(ui.previewAux));

    // The tray sits on the 26 px status bar and the panes fill up to the 36 px band
    assertEquals(1000 - 26, main.statusBar.getY());
    assertEquals(1000 - 26, main.bottomTray.getY() + main.bottomTray.getHeight());
    // The panes run from below the 36 px band down to the tray's top, so both always get the same
    // height.
    assertEquals(1000 - 36 - 26 - main.bottomTray.getHeight(), main.leftPane.getHeight());
    assertEquals(main.leftPane.getHeight(), main.rightPane.getHeight());
    assertTrue(main.leftPane.isVisible() && main.rightPane.isVisible());
    assertFalse(main.leftPerformance.isVisible() || main.rightPerformance.isVisible());

    // The preview fills the centre between the 208 px and 244 px columns
    assertEquals(208, ui.preview.getX());
    // This leaves 1600 - 208 - 244 = 1148 px for the preview.
    assertEquals(1600 - 208 - 244, ui.preview.getWidth());
    assertFalse(ui.previewAux.isVisible());
  }
}
