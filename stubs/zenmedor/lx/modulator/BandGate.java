// Stand-in for the engine's BandGate: no own parameters here.
package zenmedor.lx.modulator;

public class BandGate extends LXModulator {
}
