// Stand-in for the engine's BandFilter: no own parameters here.
package zenmedor.lx.modulator;

public class BandFilter extends LXModulator {
}
