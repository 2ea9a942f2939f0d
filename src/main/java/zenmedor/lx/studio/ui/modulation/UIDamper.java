/*
 * Builds the control panel for a Damper modulator inside its UIModulator. The top part is a
 * horizontal row of three columns: trigger buttons, then period or tempo division, then reset and
 * shaping toggles, with a level meter pinned to the right edge. Two timer rows sit below that row.
 * Listeners on the tempo sync and timing parameters decide which controls are visible, and the
 * meter is registered as the modulation source display.
 */
package zenmedor.lx.studio.ui.modulation;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIMeter;
import zenmedor.lx.modulator.Damper;
import zenmedor.lx.studio.LXStudio;

public class UIDamper implements UIModulatorControls<Damper> {

  @Override
  public void buildModulatorControls(LXStudio.UI ui, UIModulator uiModulator, Damper damper) {
    uiModulator.setLayout(UI2dContainer.Layout.VERTICAL);
    uiModulator.setChildSpacing(4);

    final UI2dContainer controls = UI2dContainer.newHorizontalContainer(56, 8);

    addColumn(controls,
        newButton(damper.toggle).setTriggerable(true),
        newButton(damper.triggerEngage).setTriggerable(true).setBorderRounding(4),
        newButton(damper.triggerRelease).setTriggerable(true).setBorderRounding(4)
    ).setChildSpacing(4);

    addVerticalBreak(ui, controls);

    final UI2dComponent period, periodLabel, division, divisionLabel;
    addColumn(controls,
        newButton(damper.tempoSync).setInactiveLabel("Fixed"),
        period = newDoubleBox(damper.periodMs),
        periodLabel = controlLabel(ui, "Period").setTopMargin(3),
        division = newEnumBox(damper.tempoDivision),
        divisionLabel = controlLabel(ui, "Division").setTopMargin(3)
    ).setChildSpacing(4);

    // Period and its label show only when tempo sync is off, and division and its label only when
    // it is on. The trailing true runs the listener once right away, so the initial visibility
    // matches the current parameter value.
    controls.addListener(damper.tempoSync, p -> {
      boolean sync = damper.tempoSync.isOn();
      period.setVisible(!sync);
      periodLabel.setVisible(!sync);
      division.setVisible(sync);
      divisionLabel.setVisible(sync);
    }, true);

    addVerticalBreak(ui, controls);

    final float shapeWidth = 50;
    addColumn(controls, shapeWidth,
      newButton(damper.reset).setTriggerable(true).setBorderRounding(4),
      newButton(damper.sinShaping).setWidth(shapeWidth),
      newButton(damper.timing).setWidth(shapeWidth)
    ).setChildSpacing(4);

    // The meter takes the last 12 pixels of the row's content width and its full content height,
    // so it is created after the columns that determine those sizes.
    final UIMeter meter = new UIMeter(ui, damper, controls.getContentWidth() - 12, 0, 12, controls.getContentHeight());
    meter.addToContainer(controls);

    controls.addToContainer(uiModulator);

    // Both timer rows start hidden; the timing listener below reveals or hides the pair together.
    final UI2dContainer engage = (UI2dContainer) UITimer
      .newTimerRow(ui, "Engage at", damper.engageTime, damper.engageTimerOut)
      .addToContainer(uiModulator).setVisible(false);
    final UI2dContainer release = (UI2dContainer) UITimer
      .newTimerRow(ui, "Release at", damper.releaseTime, damper.releaseTimerOut)
      .addToContainer(uiModulator).setVisible(false);

    // Runs immediately as well, so the timer rows appear at once if timing is already on.
    uiModulator.addListener(damper.timing, p -> {
      boolean timingOn = damper.timing.isOn();
      engage.setVisible(timingOn);
      release.setVisible(timingOn);
    }, true);

    uiModulator.setModulationSourceUI(meter);
  }
}
