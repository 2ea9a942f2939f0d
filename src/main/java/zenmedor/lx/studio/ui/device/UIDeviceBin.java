/*
 * Container showing the device panels of the mixer's focused bus in a horizontal row. It follows
 * focus changes by moving its devicesChanged listener to the new bus. It rebuilds every panel
 * whenever the bus or its device list changes, and dispose detaches it from the bus.
 */
package zenmedor.lx.studio.ui.device;

import zenmedor.glx.ui.UI2dComponent;
import zenmedor.glx.ui.UI2dContainer;
import zenmedor.lx.LX;
import zenmedor.lx.LXDeviceComponent;
import zenmedor.lx.mixer.LXBus;
import zenmedor.lx.parameter.LXParameterListener;
import zenmedor.lx.studio.LXStudio;

import java.util.ArrayList;
import java.util.List;

public class UIDeviceBin extends UI2dContainer {

  private final LXStudio.UI ui;
  private LXBus bus = null;
  /**
   * Held in a field so this same instance can be removed from the previous bus.
   */
  private final LXParameterListener devicesChanged = p -> rebuild();

  public UIDeviceBin(LXStudio.UI ui, LX lx, float w, float h) {
    super(0, 0, w, h);
    this.ui = ui;
    // Devices line up in a row that grows past the bin's own fixed size
    setContentTarget((UI2dContainer) UI2dContainer.newHorizontalContainer(h - 8, 4).setPosition(4, 4));
    addListener(lx.engine.mixer.focusedChannel, p -> {
      // A focus notification that leaves the bus unchanged causes no rebuild.
      if (lx.engine.mixer.getFocusedChannel() != this.bus) {
        setBus(lx.engine.mixer.getFocusedChannel());
      }
    }, true);
  }

  private void setBus(LXBus bus) {
    if (this.bus != null) {
      this.bus.devicesChanged.removeListener(this.devicesChanged);
    }
    this.bus = bus;
    if (bus != null) {
      bus.devicesChanged.addListener(this.devicesChanged);
    }
    rebuild();
  }

  private void rebuild() {
    // Iterates over a copy because removing children changes the live list.
    for (UI2dComponent child : new ArrayList<>(getContentTarget().getChildren())) {
      child.removeFromContainer().dispose();
    }
    if (this.bus != null) {
      for (LXDeviceComponent device : this.bus.getDevices()) {
        // Panels added to the bin are routed into the row by the content target; the single reflow
        // after the loop lays them all out.
        UIDevice.newDevice(this.ui, device).addToContainer(this, false);
      }
    }
    getContentTarget().reflow();
  }

  @Override
  public void dispose() {
    setBus(null);
    super.dispose();
  }
}
