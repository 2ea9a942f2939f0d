/*
 * Each call to show rebuilds the overlay from scratch. It records the target, adds a title and one
 * button per registered class, places itself just under the anchor and opens as the context
 * overlay. A button click calls select, which picks the add command by the target's type and then
 * closes the overlay. The target field is what carries state between those two steps.
 */
package zenmedor.lx.studio.ui;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LX;
import zenmedor.lx.LXComponent;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.mixer.LXPatternEngine;
import zenmedor.lx.studio.LXStudio;

import java.util.List;

/**
 * Overlay listing the registered pattern classes (for a pattern container) or effect classes (for
 * a bus); choosing one adds it to the target by command.
 */
public class UIContentPicker extends UI2dOverlay {

  private static final int WIDTH = 160;

  private final LX lx;
  /**
   * Set by show and read by select; it stays null until the first show.
   */
  private LXComponent target = null;

  public UIContentPicker(LXStudio.UI ui, LX lx) {
    super(ui, WIDTH, 0);
    this.lx = lx;
    setLayout(Layout.VERTICAL, 2);
    setPadding(4);
    setBorderRounding(4);
  }

  public void show(LXComponent target, UI2dComponent anchor) {
    this.target = target;
    // Clears the buttons left from an earlier call, so lists for different targets never pile up.
    removeAllChildren();
    boolean patterns = target instanceof LXPatternEngine.Container;
    new UILabel(0, 0, getContentWidth(), 14, patterns ? "Add Pattern" : "Add Effect").addToContainer(this);
    List<? extends Class<?>> classes = patterns ? this.lx.registry.patterns : this.lx.registry.effects;
    for (Class<?> clazz : classes) {
      // The button text drops a trailing Pattern or Effect from the simple name, so a class named
      // SparklePattern reads Sparkle; the match is anchored at the end, so an inner occurrence is
      // kept.
      new UIButton.Action(0, 0, getContentWidth(), 16, clazz.getSimpleName().replaceFirst("(Pattern|Effect)$", "")) {
        @Override
        public void onClick() {
          select(clazz);
        }
      }.addToContainer(this);
    }
    setPosition(anchor, 0, anchor.getHeight());
    this.ui.showContextOverlay(this);
  }

  @SuppressWarnings("unchecked")
  private void select(Class<?> clazz) {
    // A target that is neither kind adds nothing, but the overlay still closes.
    if (this.target instanceof LXPatternEngine.Container) {
      this.lx.command.perform(new LXCommand.Channel.AddPattern(this.target, (Class<? extends zenmedor.lx.pattern.LXPattern>) clazz, null));
    } else if (this.target instanceof LXBus) {
      this.lx.command.perform(new LXCommand.Channel.AddEffect(this.target, (Class<? extends zenmedor.lx.effect.LXEffect>) clazz, null));
    }
    this.ui.clearContextOverlay(this);
  }
}
