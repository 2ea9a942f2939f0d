// Stand-in for the engine's MIDI control surface: the block of remote-control slots it is mapped to.
package zenmedor.lx.midi.surface;

import zenmedor.lx.*;

public class LXMidiSurface extends LXComponent {

  public int remoteControlStart = 0, remoteControlLength = 0;
  public boolean remoteControlAux = false;

  public int getRemoteControlStart() { return this.remoteControlStart; }

  public int getRemoteControlLength() { return this.remoteControlLength; }

  public boolean isRemoteControlAux() { return this.remoteControlAux; }
}
