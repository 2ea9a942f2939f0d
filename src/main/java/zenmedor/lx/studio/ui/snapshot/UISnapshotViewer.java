/*
 * Overlay showing a snapshot's stored values as "label: value" rows, each value formatted by its
 * own parameter's formatter. The title holds the snapshot's label and the number of rows. Setting
 * a new snapshot replaces every row, and Escape closes the overlay.
 */
package zenmedor.lx.studio.ui.snapshot;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UIFocus;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.snapshot.LXSnapshot;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;

/**
 * Overlay listing the values stored in a snapshot, one "label: value" row each.
 */
public class UISnapshotViewer extends UI2dOverlay implements UIFocus {

  private static final int WIDTH = 280;
  private static final int ROW_HEIGHT = 14;

  private final UILabel title;
  private final UI2dContainer rows;

  public UISnapshotViewer(LXStudio.UI ui) {
    super(ui, WIDTH, 0);
    // Vertical layout keeps the title above the rows with 4 pixels between them.
    setLayout(Layout.VERTICAL, 4);
    setPadding(6);
    setBorderRounding(4);
    this.title = new UILabel(0, 0, getContentWidth(), 16, "Snapshot");
    this.rows = UI2dContainer.newVerticalContainer(getContentWidth(), 0);
    addChildren(this.title, this.rows);
  }

  public UISnapshotViewer setSnapshot(LXSnapshot snapshot) {
    // Iterates over a copy because removing a row changes the container's child list.
    for (var row : new ArrayList<>(this.rows.getChildren())) {
      row.removeFromContainer().dispose();
    }
    int count = 0;
    if (snapshot != null) {
      for (LXSnapshot.ParameterView view : snapshot.values) {
        new UILabel(0, 0, getContentWidth(), ROW_HEIGHT, view.getLabel() + ": " + view.parameter().getFormatter().format(view.value()))
          .addToContainer(this.rows);
        ++count;
      }
    }
    // A null snapshot leaves no rows and the title "Snapshot (0 values)".
    this.title.setLabel((snapshot != null ? snapshot.getLabel() : "Snapshot") + " (" + count + " values)");
    return this;
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    // Other keys are left unconsumed for the rest of the UI.
    if (keyCode == KeyEvent.VK_ESCAPE) {
      keyEvent.consume();
      this.ui.clearContextOverlay(this);
    }
  }
}
