/*
 * Builds the device panel for a pattern rack, stacking a content picker and pattern engine
 * controls, and overlays a small button that toggles the engine's composite mode. Listeners keep
 * the panel's corner rounding in step with whether the engine has patterns, and keep the button's
 * icon in step with the mode. Pasting a pattern clipboard item adds that pattern to the rack
 * through the command engine.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UIPaste;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.lx.clipboard.LXClipboardComponent;
import zenmedor.lx.clipboard.LXClipboardItem;
import zenmedor.lx.command.LXCommand;
import zenmedor.lx.mixer.LXPatternEngine;
import zenmedor.lx.pattern.PatternRack;
import zenmedor.lx.studio.LXStudio;

public class UIPatternRackDevice extends UIPresetDevice implements UIPaste {

  private final PatternRack patternRack;

  protected UIPatternRackDevice(LXStudio.UI ui, PatternRack patternRack) {
    super(ui, patternRack, 140);
    setTitle(patternRack.label);
    this.patternRack = patternRack;

    // Body (Patterns Collection and Picker)
    addContentPicker(ui, patternRack);

    // Pattern engine controls
    UIPatternEngineControls crossfade =
      new UIPatternEngineControls(ui, patternRack.patternEngine, getContentHeight());
    crossfade.addToContainer(this);
    // Start with the same rounding the listener below uses when patterns are present.
    setBorderRounding(4, 0, 0, 4);

    // Border rounding depends on whether any patterns are present
    addListener(patternRack.patternEngine.numPatternsChanged, p -> {
      // An empty rack rounds all four corners evenly, while a populated one rounds only two.
      if (patternRack.patternEngine.patterns.isEmpty()) {
        setBorderRounding(4);
      } else {
        setBorderRounding(4, 0, 0, 4);
      }
    }, true);

    // Composite Mode Button
    UIButton compositeButton = (UIButton)
      new UIButton(3, 22, 14, 14)
      .setParameter(patternRack.patternEngine.compositeMode)
      .setBorderRounding(4)
      .setBorder(false)
      .setConsumeMousePress(true);
    // PLAYLIST shows the playlist icon; every other composite mode shows the blend icon.
    addListener(patternRack.patternEngine.compositeMode, p ->
      compositeButton.setIcon(
        (patternRack.patternEngine.compositeMode.getEnum() == LXPatternEngine.CompositeMode.PLAYLIST) ?
          ui.theme.iconPlaylist :
          ui.theme.iconBlend
      ),
    true);
    addTopLevelComponent(compositeButton);
  }

  @Override
  public void onPaste(LXClipboardItem item) {
    // Clipboard items that are not patterns are ignored without any feedback.
    if (item instanceof LXClipboardComponent.Pattern component) {
      // Goes through the command engine with the copied class and object rather than adding the
      // pattern to the rack directly.
      getLX().command.perform(new LXCommand.Channel.AddPattern(
        this.patternRack,
        component.getInstanceClass(),
        component.getComponentObject()));
    }
  }
}
