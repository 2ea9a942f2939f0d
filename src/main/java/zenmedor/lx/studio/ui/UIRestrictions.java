/*
 * This banner rebuilds its text from the current license once at construction. It rebuilds again
 * whenever the engine's restricted flag or the license changes.
 */
package zenmedor.lx.studio.ui;

import zenmedor.lx.studio.License;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.toolbar.UIToolbar;

import java.util.ArrayList;
import java.util.List;

public class UIRestrictions extends UIBanner {

  public UIRestrictions(LXStudio.UI ui) {
    super(ui, UIToolbar.HEIGHT, ui.theme.attentionColor);
    addListener(ui.lx.engine.restricted, p -> refresh());
    addListener(License.changed, p -> refresh());
    refresh();
  }

  private void refresh() {
    License license = License.get();
    List<String> items = new ArrayList<>();
    if (!license.canSave()) {
      items.add("project saving disabled");
    }
    if (!license.canRunPlugins()) {
      items.add("plugins disabled");
    }
    int maxOutputPoints = license.getMaxOutputPoints();
    // Zero disables output, and any positive count is a cap; a negative value adds no item at all.
    if (maxOutputPoints == 0) {
      items.add("network output disabled");
    } else if (maxOutputPoints > 0) {
      items.add("network output limited to " + maxOutputPoints + " points");
    }
    this.label.setLabel(items.isEmpty() ? "" : license.type + " license: " + String.join(", ", items));
    // With no restrictions the label is emptied and the banner is hidden.
    setVisible(!items.isEmpty());
  }
}
