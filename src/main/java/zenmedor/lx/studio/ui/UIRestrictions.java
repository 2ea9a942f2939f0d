package zenmedor.lx.studio.ui;

import zenmedor.lx.studio.License;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

public class UIRestrictions extends UIBanner {

  public UIRestrictions(LXStudio.UI ui) {
    super(ui, 36, ui.theme.attentionColor);
    addListener(ui.lx.engine.restricted, p -> refresh());
    addListener(License.changed, p -> refresh());
    refresh();
  }

  public static String getRestrictions(License license) {
    List<String> items = new ArrayList<>();
    if (!license.canSave()) {
      items.add("project saving disabled");
    }
    if (!license.canRunPlugins()) {
      items.add("plugins disabled");
    }
    int maxOutputPoints = license.getMaxOutputPoints();
    if (maxOutputPoints == 0) {
      items.add("network output disabled");
    } else if (maxOutputPoints > 0) {
      items.add("network output limited to " + maxOutputPoints + " points");
    }
    return items.isEmpty() ? "" : license.type + " license: " + String.join(", ", items);
  }

  private void refresh() {
    String text = getRestrictions(License.get());
    this.label.setLabel(text);
    setVisible(!text.isEmpty());
  }
}
