/*
 * Builds the control panel for a sound-object pattern as a horizontal row of columns. The static
 * addSoundObjectControls takes any UIControls helper, so other devices with a
 * SoundObjectPattern.Engine can reuse it; buildDeviceControls passes itself. The first column
 * holds the object selector, position mode, shape blend and knobs, and ends with an azimuth,
 * elevation and level display. A listener on the selector rebinds that display. Size, Level and
 * Scope knob columns follow, each after a vertical break.
 */
package zenmedor.lx.studio.ui.pattern;

import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.glx.ui.component.UIToggleSet;
import zenmedor.lx.audio.SoundObject;
import zenmedor.lx.pattern.audio.SoundObjectPattern;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.studio.ui.device.UIControls;
import zenmedor.lx.studio.ui.device.UIDevice;
import zenmedor.lx.studio.ui.device.UIDeviceControls;
import zenmedor.lx.studio.ui.modulation.UISoundObject;

public class UISoundObjectPattern implements UIDeviceControls<SoundObjectPattern> {

  @Override
  public void buildDeviceControls(LXStudio.UI ui, UIDevice uiDevice, SoundObjectPattern soundObject) {
    uiDevice.setLayout(UI2dContainer.Layout.HORIZONTAL, 4);
    // This class acts as the UIControls helper that builds each widget.
    addSoundObjectControls(ui, this, uiDevice, soundObject.engine);
  }

  public static void addSoundObjectControls(
    LXStudio.UI ui,
    UIControls c,
    UIDevice uiDevice,
    SoundObjectPattern.Engine engine) {

    // OW is the width of the first column and of its widest controls. HUD_SIZE is the height of
    // the display row and of the knob row.
    final float OW = 108;
    final float HUD_SIZE = 42;

    // The three display widgets start with no parent and nothing bound. They are kept in locals so
    // the selector listener below can bind them to the chosen object.
    UISoundObject.UIAzimuth azimuth = new UISoundObject.UIAzimuth(ui, null, HUD_SIZE);
    UISoundObject.UIElevation elevation = new UISoundObject.UIElevation(ui, null, HUD_SIZE);
    UIMeter meter = UIMeter.newVerticalMeter(ui, null, 12, HUD_SIZE);

    c.addColumn(uiDevice, OW,
      c.newDropMenu(engine.selector, OW).setDirection(UIDropMenu.Direction.UP),
      new UIToggleSet(OW, 16, engine.positionMode).setEvenSpacing(),
      UI2dContainer.newHorizontalContainer(16, 4,
        c.newDropMenu(engine.shapeMode1, 32),
        c.newHorizontalSlider(engine.shapeLerp, 36).setShowLabel(false),
        c.newDropMenu(engine.shapeMode2, 32)
      ),
      UI2dContainer.newHorizontalContainer(HUD_SIZE, 8,
        c.newKnob(engine.contrast).setLeftMargin(1),
        c.newKnob(engine.modulationInput),
        c.controlLabel(ui, "\u2192", 10).setY(10).setFontColor(ui.theme.controlBackgroundColor)
      ).setTopMargin(4),
      UI2dContainer.newHorizontalContainer(HUD_SIZE, 6,
        azimuth,
        elevation,
        meter
      )
    ).setChildSpacing(6);

    // The trailing true runs the listener once right away, so the display shows the initial
    // selection. Each later change rebinds all three widgets to the same object.
    uiDevice.addListener(engine.selector, p -> {
      SoundObject object = engine.selector.getObject();
      azimuth.setSoundObject(object);
      elevation.setSoundObject(object);
      meter.setParameter(object);
    }, true);

    c.addVerticalBreak(ui, uiDevice);
    c.addColumn(uiDevice, 40, "Size",
      c.newKnob(engine.baseSize, 0),
      c.newKnob(engine.modulationToSize, 0),
      c.newKnob(engine.signalToSize, 0)
    ).setChildSpacing(6);

    c.addVerticalBreak(ui, uiDevice);
    c.addColumn(uiDevice, 40, "Level",
      c.newKnob(engine.baseLevel, 0),
      c.newKnob(engine.modulationToLevel, 0),
      c.newKnob(engine.signalToLevel, 0)
    ).setChildSpacing(6);

    c.addVerticalBreak(ui, uiDevice);
    c.addColumn(uiDevice, 40, "Scope",
      c.newKnob(engine.scopeTimeMs, 0),
      c.newKnob(engine.scopeAmount, 0)
    ).setChildSpacing(6);

  }

}
