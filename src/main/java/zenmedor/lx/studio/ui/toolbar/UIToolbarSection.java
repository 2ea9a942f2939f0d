/*
 * Base for toolbar sections: a rounded, horizontally laid-out container of fixed HEIGHT, placed Y
 * pixels down and starting zero wide, with PADDING used both inside and between children.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;

public abstract class UIToolbarSection extends UI2dContainer {

  public final static int HEIGHT = 22;

  protected UIToolbarSection(UI ui, float x) {
    super(x, Y, 0, HEIGHT);
    setBackgroundColor(ui.theme.toolbarSectionBackgroundColor);
    setBorderRounding(2);
    setLayout(Layout.HORIZONTAL);
    setPadding(PADDING);
    setChildSpacing(PADDING);
  }

  protected static final int PADDING = 2;

  private static final int Y = 3;
}
