// Stand-in for the engine's mixer: channels, master bus, focused channel and the mixer view flags.
package zenmedor.lx.mixer;

import zenmedor.lx.*;
import zenmedor.lx.parameter.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LXMixerEngine extends LXComponent {

  public final BooleanParameter viewStacked = new BooleanParameter("Stacked View", false);
  public final BooleanParameter viewDeviceBin = new BooleanParameter("Device Bin", true);
  public final BooleanParameter viewCondensed = new BooleanParameter("Condensed View", false);
  // Index of the focused channel; channels.size() means the master bus. Bangs on every channel add/remove too
  public final DiscreteParameter focusedChannel = new DiscreteParameter("Focused Channel", 1);
  public final MutableParameter channelsChanged = new MutableParameter("Channels Changed");

  public final List<LXAbstractChannel> channels = new CopyOnWriteArrayList<>();
  public final LXMasterBus masterBus;

  // Starts with one empty channel
  public LXMixerEngine(LX lx) {
    super(lx);
    this.masterBus = new LXMasterBus(lx);
    this.masterBus.setParent(this, "master");
    addChannel();
  }

  public LXChannel addChannel() {
    return addChannel(new LXChannel(this.lx, "Channel-" + (this.channels.size() + 1)), this.channels.size());
  }

  public <T extends LXAbstractChannel> T addChannel(T channel, int index) {
    this.channels.add(Math.max(0, Math.min(index, this.channels.size())), channel);
    channel.setParent(this, "channel/" + this.channels.size());
    this.focusedChannel.setRange(this.channels.size() + 1);
    this.focusedChannel.setValue(this.channels.indexOf(channel), false);
    this.channelsChanged.bang();
    this.focusedChannel.bang();
    return channel;
  }

  // The focus stays on the same bus, or on the same index when the focused channel goes
  public LXMixerEngine removeChannel(LXAbstractChannel channel) {
    LXBus focused = getFocusedChannel();
    if (this.channels.remove(channel)) {
      if ((this.lx.engine.clips.getFocusedClip() != null) && (this.lx.engine.clips.getFocusedClip().bus == channel)) {
        this.lx.engine.clips.setFocusedClip(null);
      }
      this.focusedChannel.setRange(this.channels.size() + 1);
      if (focused != channel) {
        setFocusedChannel(focused);
      }
      this.channelsChanged.bang();
      this.focusedChannel.bang();
    }
    return this;
  }

  public LXBus getFocusedChannel() {
    int index = this.focusedChannel.getValuei();
    return (index < this.channels.size()) ? this.channels.get(index) : this.masterBus;
  }

  public LXMixerEngine setFocusedChannel(LXBus bus) {
    this.focusedChannel.setValue((bus == this.masterBus) ? this.channels.size() : this.channels.indexOf(bus));
    return this;
  }

  public void loop(double deltaMs) {
    this.channels.forEach(channel -> channel.loop(deltaMs));
    this.masterBus.loop(deltaMs);
  }
}
