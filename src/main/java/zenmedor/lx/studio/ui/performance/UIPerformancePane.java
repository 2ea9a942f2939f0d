/*
 * Scrolling column with one performance panel per device on every channel whose cue flag is on, or
 * whose aux flag is on for an aux pane. The panel list is thrown away and rebuilt whenever the
 * mixer's channels change, or a listed channel's flag or device list changes. ExpandableSection is
 * a base for collapsible sections: a click on the triangle at the header's left flips a boolean
 * parameter, and that parameter's listener updates the field and calls onExpanded.
 */
package zenmedor.lx.studio.ui.performance;

import zenmedor.glx.event.MouseEvent;
import zenmedor.glx.ui.UI;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.glx.ui.UI2dScrollPane;
import zenmedor.glx.ui.vg.VGraphics;
import zenmedor.lx.LX;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.mixer.LXAbstractChannel;
import zenmedor.lx.parameter.BooleanParameter;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UIPerformancePane extends UI2dScrollPane {

  public static final int SECTION_WIDTH = 200;

  public static abstract class ExpandableSection extends UI2dContainer {

    private final BooleanParameter expandedParameter;
    private final float headerHeight;
    protected boolean expanded;

    protected ExpandableSection(LXStudio.UI ui, float headerHeight, BooleanParameter expanded) {
      super(4, 0, SECTION_WIDTH, headerHeight);
      setBackgroundColor(ui.theme.deviceBackgroundColor);
      setBorderRounding(4);
      this.headerHeight = headerHeight;
      this.expandedParameter = expanded;
      // Copies the starting state without calling onExpanded.
      this.expanded = expanded.isOn();
      // Not fired now: subclasses call onExpanded themselves once their fields exist
      addListener(expanded, p -> {
        this.expanded = expanded.isOn();
        onExpanded(this.expanded);
      });
    }

    protected void onExpanded(boolean expanded) {
    }

    /**
     * Only the parameter is written; the field and onExpanded follow through the listener, so
     * outside changes to the parameter behave the same as clicks.
     */
    public void setExpanded(boolean expanded) {
      this.expandedParameter.setValue(expanded);
    }

    @Override
    protected void onDraw(UI ui, VGraphics vg) {
      vg.fillColor(ui.theme.controlTextColor);
      vg.beginPath();
      // Expanded draws a triangle pointing down; collapsed draws one pointing right.
      if (this.expanded) {
        vg.moveTo(5, 6);
        vg.lineTo(13, 6);
        vg.lineTo(9, 12);
      } else {
        vg.moveTo(6, 5);
        vg.lineTo(12, 9);
        vg.lineTo(6, 13);
      }
      vg.closePath();
      vg.fill();
    }

    @Override
    protected void onMousePressed(MouseEvent mouseEvent, float mx, float my) {
      // Children get the press first; only an unconsumed press inside the header's leftmost 18
      // pixels toggles the section.
      super.onMousePressed(mouseEvent, mx, my);
      if (!mouseEvent.isConsumed() && (my < this.headerHeight) && (mx < 18)) {
        mouseEvent.consume();
        setExpanded(!this.expanded);
      }
    }
  }

  private final LXStudio.UI ui;
  private final LX lx;
  private final boolean aux;
  private final List<UIPerformanceDevice> devices = new ArrayList<>();

  /**
   * Channels whose listeners are already registered; add returns false for a known channel, which
   * prevents a second registration.
   */
  private final Set<LXAbstractChannel> listenedChannels = new HashSet<>();

  public UIPerformancePane(LXStudio.UI ui, LX lx, boolean aux) {
    // The width of 208 fits a 200-wide section at x = 4 with 4 pixels of padding either side.
    super(ui, 0, 0, 208, 0);
    this.ui = ui;
    this.lx = lx;
    this.aux = aux;
    setLayout(Layout.VERTICAL, 4);
    this.scrollContent.setPadding(4);
    addListener(lx.engine.mixer.channelsChanged, p -> rebuild());
    rebuild();
  }

  // Rebuilt whole on any change to the channels, their cue/aux flags or their devices
  private void rebuild() {
    // Old panels are detached and disposed before new ones are made, so none survive a rebuild.
    for (UIPerformanceDevice device : this.devices) {
      device.removeFromContainer().dispose();
    }
    this.devices.clear();
    for (LXDeviceComponent device : getCueDevices()) {
      UIPerformanceDevice uiDevice = new UIPerformanceDevice(this.ui, device, this.aux);
      uiDevice.addToContainer(this);
      this.devices.add(uiDevice);
    }
  }

  private List<LXDeviceComponent> getCueDevices() {
    List<LXDeviceComponent> devices = new ArrayList<>();
    for (LXAbstractChannel channel : this.lx.engine.mixer.channels) {
      // Each channel's flag and device list are listened to once, from when it first appears
      if (this.listenedChannels.add(channel)) {
        addListener(this.aux ? channel.auxActive : channel.cueActive, p -> rebuild());
        addListener(channel.devicesChanged, p -> rebuild());
      }
      // Devices are collected in mixer channel order, and within a channel in the order of its
      // device list.
      if ((this.aux ? channel.auxActive : channel.cueActive).isOn()) {
        devices.addAll(channel.getDevices());
      }
    }
    return devices;
  }
}
