/*
 * Palette controls. Swatch spreads one colour picker per swatch colour across a row.
 * buildSwatchControls gives a numbered menu for choosing a colour, followed by hue, saturation and
 * brightness sliders for that colour, rebuilt whenever the choice changes.
 */
package zenmedor.lx.studio.ui.global;

import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIColorPicker;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UISlider;
import zenmedor.lx.color.ColorParameter;
import zenmedor.lx.color.LXPalette;
import zenmedor.lx.color.LXSwatch;
import zenmedor.lx.parameter.CompoundParameter;
import zenmedor.lx.parameter.DiscreteParameter;

public class UIPalette {

  public static final float SWATCH_HEIGHT = 24;

  public static class Swatch extends UI2dContainer {

    public Swatch(UI ui, LXSwatch swatch, float x, float y, float w, UIColorPicker.Corner corner) {
      super(x, y, w, SWATCH_HEIGHT);
      // Each colour gets an equal cell with a 2 px gap, and an empty swatch divides by 1 instead
      // of 0. For example, 200 px over 4 colours gives 50 px cells holding 48 px pickers.
      float cw = w / Math.max(1, swatch.colors.size());
      int i = 0;
      for (ColorParameter color : swatch.colors) {
        new UIColorPicker(i++ * cw, 0, cw - 2, SWATCH_HEIGHT, color)
          .setCorner(corner)
          .addToContainer(this);
      }
    }
  }

  public static UI2dContainer buildSwatchControls(UI ui, LXPalette palette, float w, UIDropMenu.Direction direction) {
    final LXSwatch swatch = palette.swatch;
    final String[] options = new String[swatch.colors.size()];
    for (int i = 0; i < options.length; ++i) {
      options[i] = String.valueOf(i + 1);
    }
    // A local parameter not stored on the palette; its options are 1-based labels, while getValuei
    // gives the 0-based index.
    final DiscreteParameter index = new DiscreteParameter("Color", options);
    // The width left after the 36 px menu and three 4 px gaps is split among three sliders; for
    // example, w = 180 gives 44 px each.
    final float sw = (w - 36 - 12) / 3;
    final UI2dContainer controls = UI2dContainer.newHorizontalContainer(16, 4,
      new UIDropMenu(0, 0, 36, 16, index).setDirection(direction).setUseCommandEngine(false));
    controls.addListener(index, p -> {
      ColorParameter color = swatch.getColor(index.getValuei());
      // Child 0 is the menu, so only the old sliders are removed and disposed.
      while (controls.getChildren().size() > 1) {
        controls.getChildren().get(1).removeFromContainer().dispose();
      }
      for (CompoundParameter c : new CompoundParameter[] { color.hue, color.saturation, color.brightness }) {
        new UISlider(0, 0, sw, 16, c).addToContainer(controls);
      }
    }, true);
    return controls;
  }
}
