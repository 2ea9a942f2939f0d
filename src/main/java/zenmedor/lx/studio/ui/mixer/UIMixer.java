/*
 * Mixer tray with one Strip per channel plus a final strip for the master bus, laid out in a
 * horizontal row with a scene strip after it. The row is rebuilt when channels change or the
 * condensed view toggles, which switches the strip width between 72 and 48 px. placeStrips
 * repositions the row and the scene strip on performance-mode, centring and resize changes.
 * Pressing a strip focuses its bus, and each strip tints its background from the focus.
 */
package zenmedor.lx.studio.ui.mixer;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.component.UIButton;
import zenmedor.glx.ui.component.UIComponentLabel;
import zenmedor.glx.ui.component.UISlider;
import zenmedor.lx.LX;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.parameter.BooleanParameter;

import java.util.ArrayList;
import java.util.List;

public class UIMixer extends UI2dContainer {

  public static final int STRIP_WIDTH = 72;
  public static final int CONDENSED_STRIP_WIDTH = 48;
  public static final int SPACING = 4;

  public final BooleanParameter centerPerformanceView =
    new BooleanParameter("Center Performance View", true)
    .setDescription("Centre the mixer strips in performance mode");

  /**
   * An inner class, so each strip reaches the mixer's lx and height.
   */
  public class Strip extends UI2dContainer {

    private static final int FADER_Y = 62;

    public final LXBus bus;
    private final UISlider fader;

    private Strip(UI ui, LXBus bus, float w) {
      // Strip height follows the mixer's, and the fader fills what remains below y = 62.
      super(0, 0, w, UIMixer.this.height);
      this.bus = bus;
      setBorderRounding(4);
      float bw = w - 8;
      new UIComponentLabel(4, 4, bw, 12).setComponent(bus).addToContainer(this);
      new UIButton(4, 20, bw, 16, bus.enabled).setLabel("On").addToContainer(this);
      if (bus instanceof LXAbstractChannel channel) {
        // Cue and Aux split the inner width with a 2 px gap between them; only channels get these
        // buttons, so the master strip leaves that row empty.
        new UIButton(4, 40, bw / 2 - 1, 16, channel.cueActive).setLabel("Cue").setActiveColor(ui.theme.cueColor).addToContainer(this);
        new UIButton(4 + bw / 2 + 1, 40, bw / 2 - 1, 16, channel.auxActive).setLabel("Aux").setActiveColor(ui.theme.auxColor).addToContainer(this);
      }
      this.fader = new UISlider(UISlider.Direction.VERTICAL, 4, FADER_Y, bw, getFaderHeight(), bus.fader);
      this.fader.addToContainer(this);
      // Every strip re-tints on each focus change, and the true argument applies the current focus
      // immediately.
      addListener(lx.engine.mixer.focusedChannel, p -> setBackgroundColor(
        (lx.engine.mixer.getFocusedChannel() == bus) ? ui.theme.deviceFocusedBackgroundColor : ui.theme.deviceBackgroundColor
      ), true);
    }

    private float getFaderHeight() {
      // The space below the fader's top minus a 4 px margin, never less than 10; for example, a
      // height of 200 gives 200 - 62 - 4 = 134.
      return Math.max(10, this.height - FADER_Y - 4);
    }

    @Override
    protected void onResize() {
      super.onResize();
      // Keeps the fader's bottom in step when the mixer's onResize changes this strip's height.
      this.fader.setHeight(getFaderHeight());
    }

    @Override
    protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      super.onMousePressed(mouseEvent, mx, my);
      // Focus moves after the normal press handling has run.
      lx.engine.mixer.setFocusedChannel(this.bus);
    }
  }

  private final UI ui;
  private final LX lx;
  private final UI2dContainer strips;
  private final List<Strip> channelStrips = new ArrayList<>();
  private final UISceneStrip sceneStrip;

  public UIMixer(UI ui, LX lx, float w, float h) {
    super(0, 0, w, h);
    this.ui = ui;
    this.lx = lx;
    // Created 0 wide; placeStrips and getNaturalWidth read its width after each reflow.
    this.strips = new UI2dContainer(0, 0, 0, h).setLayout(Layout.HORIZONTAL, SPACING);
    this.strips.addToContainer(this);
    this.sceneStrip = new UISceneStrip(ui, lx, h);
    this.sceneStrip.addToContainer(this);
    // Built once before the listeners attach, which then handle later changes.
    rebuild();
    addListener(lx.engine.mixer.channelsChanged, p -> rebuild());
    addListener(lx.engine.mixer.viewCondensed, p -> rebuild());
    addListener(lx.engine.performanceMode, p -> placeStrips());
    addListener(this.centerPerformanceView, p -> placeStrips());
  }

  // Width the strips and scene column take when laid out side by side
  public float getNaturalWidth() {
    return this.strips.getWidth() + SPACING + this.sceneStrip.getWidth();
  }

  private void rebuild() {
    for (Strip strip : this.channelStrips) {
      // All previous strips are disposed, so their focus listeners go away with them.
      strip.removeFromContainer().dispose();
    }
    this.channelStrips.clear();
    float w = this.lx.engine.mixer.viewCondensed.isOn() ? CONDENSED_STRIP_WIDTH : STRIP_WIDTH;
    for (LXAbstractChannel channel : this.lx.engine.mixer.channels) {
      this.channelStrips.add(new Strip(this.ui, channel, w));
    }
    // The master bus always comes last in the row.
    this.channelStrips.add(new Strip(this.ui, this.lx.engine.mixer.masterBus, w));
    for (Strip strip : this.channelStrips) {
      // Added without a reflow each time; a single reflow follows before the row is placed.
      strip.addToContainer(this.strips, false);
    }
    this.strips.reflow();
    placeStrips();
  }

  // In performance mode the strips may be centred in the tray, otherwise they start at the left
  private void placeStrips() {
    boolean center = this.lx.engine.performanceMode.isOn() && this.centerPerformanceView.isOn();
    // For example, a 1000 px tray with a natural width of 600 puts the strips at x = 200. A tray
    // narrower than the natural width keeps them at 0.
    this.strips.setX(center ? Math.max(0, (this.width - getNaturalWidth()) / 2) : 0);
    // The scene strip always sits one spacing after the row, whether the row is centred or not.
    this.sceneStrip.setX(this.strips.getX() + this.strips.getWidth() + SPACING);
  }

  @Override
  protected void onResize() {
    super.onResize();
    // The new height goes to the row, to each strip and to the scene strip, and the row is then
    // placed again.
    this.strips.setHeight(this.height);
    for (Strip strip : this.channelStrips) {
      strip.setHeight(this.height);
    }
    this.sceneStrip.setHeight(this.height);
    placeStrips();
  }
}
