/*
 * Fills a toolbar section with engine controls: a preferences button, a computer-keyboard MIDI
 * toggle with a context menu for its settings, a design/perform switch, a frame-rate editor and a
 * read-only meter. The meter shows either the achieved frame rate or the CPU load, chosen by a
 * preference that clicking the meter toggles. Its progress bar always tracks CPU load. Two local
 * parameters feed the meter and are refreshed from the engine by a half-second loop task.
 */
package zenmedor.lx.studio.ui.toolbar;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dOverlay;
import zenmedor.glx.ui.UIContextActions;
import zenmedor.glx.ui.UITimerTask;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIDoubleBox;
import zenmedor.glx.ui.component.UIDropMenu;
import zenmedor.glx.ui.component.UIInputBox;
import zenmedor.glx.ui.component.UILabel;
import zenmedor.lx.LXEngine;
import zenmedor.lx.parameter.BoundedParameter;
import zenmedor.lx.parameter.LXParameter;
import zenmedor.lx.studio.LXStudio;
import zenmedor.lx.utils.LXUtils;

import java.util.List;

public class UIEngine extends UIToolbarSection {

  /**
   * Constructing this overlay also positions and shows it, so the context action only needs to
   * create one.
   */
  private class MidiKeyboardSettings extends UI2dOverlay {
    private MidiKeyboardSettings(LXStudio.UI ui, UI2dComponent parent) {
      super(ui, 150, 64);

      final float lw = 40;
      // The drop menu width is 150 - 40 - 12 = 98, placed after the 40-wide label column at x =
      // 48.
      final float cw = this.width - lw - 12;

      addChildren(
        new UILabel.Control(ui, 4, 4, lw, 16, "Channel"),
        new UIDropMenu(lw + 8, 4, cw, ui.lx.engine.midi.computerKeyboardChannel)
        .setUseCommandEngine(false),

        new UILabel.Control(ui, 4, 24, lw, 16, "Octave"),
        new UIDropMenu(lw + 8, 24, cw, ui.lx.engine.midi.computerKeyboardOctave)
        .setUseCommandEngine(false),

        new UILabel.Control(ui, 4, 44, lw, 16, "Velocity"),
        new UIDropMenu(lw + 8, 44, cw, ui.lx.engine.midi.computerKeyboardVelocity)
        .setUseCommandEngine(false)
      );
      // Places the overlay just below the parent, with its right edge 4 past the parent's right
      // edge: for an 18-wide button, x = 4 - 150 + 18 = -128 relative to the parent.
      setPosition(parent, 4 - width + parent.getWidth(), parent.getHeight());
      ui.showContextOverlay(this);
    }
  }

  public UIEngine(final LXStudio.UI ui, LXEngine engine) {
    super(ui, 0);

    new UIButton(0, 2, 18, 18) {
      public void onToggle(boolean active) {
        if (active) {
          ui.showPreferences();
        }
      }
    }
    .setIcon(ui.theme.iconPreferences)
    .setIconColor(ui.theme.iconInactiveColor)
    .setMomentary(true)
    .setActiveColor(ui.theme.controlBackgroundColor)
    .setDescription("Show the preferences pane")
    .addToContainer(this);

    new UIButton(0, 2, 18, 18) {
      public List<UIContextActions.Action> getContextActions() {
        List<UIContextActions.Action> actions = super.getContextActions();
        // Inserted at index 0 so Keyboard Settings is the first entry, ahead of the button's
        // inherited actions.
        actions.add(0, UIContextActions.createAction("Keyboard Settings", button -> new MidiKeyboardSettings(ui, this)));
        return actions;
      }
    }
    .setParameter(engine.midi.computerKeyboardEnabled)
    .setIcon(ui.theme.iconKeyboard)
    .setIconColor(ui.theme.iconInactiveColor)
    .setIconOffset(0, -.5f)
    .setUseCommandEngine(false)
    .addToContainer(this);

    new UIButton(0, 2, 48, 18)
    .setParameter(engine.performanceMode)
    .setInactiveLabel("Design")
    .setActiveLabel("Perform")
    .setActiveColor(ui.theme.controlBackgroundColor)
    .setUseCommandEngine(false)
    .addToContainer(this);

    new UIDoubleBox(0, 2, 36, 18)
    .setNormalizedMouseEditing(false)
    .setParameter(engine.framesPerSecond)
    .setUseCommandEngine(false)
    .addToContainer(this);

    final BoundedParameter actualFramerate = new BoundedParameter("Actual Framerate", 0, 0, 1000)
    .setDescription("Real framerate achieved by the engine")
    .setFormatter(new LXParameter.Formatter() {
      @Override
      public String format(double value) {
        // Rounds to whole frames, so 59.6 shows as 60 fps.
        return Math.round(value) + " fps";
      }
    });

    final BoundedParameter cpuLoad = new BoundedParameter("CPU Load", 0, 0, 100)
    .setDescription("Approximate level of load on the CPU")
    .setUnits(LXParameter.Units.PERCENT);

    final UIDoubleBox performanceMeter = (UIDoubleBox) new UIDoubleBox(0, 2, 48, 18) {
      public void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
        mouseEvent.consume();
        ui.lx.preferences.showCpuLoad.toggle();
        // Toggling the preference and swapping the parameter together keeps the displayed value in
        // step with the stored choice; the key handler below does the same for space or enter.
        setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate);
      }

      public void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
        if ((keyCode == KeyEvent.VK_SPACE) || keyEvent.isEnter()) {
          keyEvent.consume();
          ui.lx.preferences.showCpuLoad.toggle();
          setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate);
        }
      }
    }
    .setParameter(ui.lx.preferences.showCpuLoad.isOn() ? cpuLoad : actualFramerate)
    .setEditable(false)
    .setProgressIndicator(new UIInputBox.ProgressIndicator() {
      public boolean hasProgress() {
        return true;
      }

      // Engine CPU load is clamped to 0..1 for the bar, whichever parameter the box displays.
      public double getProgress() {
        return LXUtils.constrain(engine.getCpuLoad(), 0, 1);
      }
    }).setProgressColor(ui.theme.controlTextColor)
    .addToContainer(this);

    // Every 500 ms, copies engine readings into the display parameters. A load of 0.37 becomes 37
    // percent, and any load above 0.5 switches the bar to the attention color.
    addLoopTask(new UITimerTask(500) {
        protected void run() {
          actualFramerate.setValue(engine.getActualFrameRate());
          cpuLoad.setValue(100f * engine.getCpuLoad());
          performanceMeter.setProgressColor(engine.getCpuLoad() > .5 ? ui.theme.attentionColor : ui.theme.primaryColor);
        }
      }
    );
  }
}
