// Stand-in for the engine's NoiseModulator: no own parameters here.
package zenmedor.lx.modulator;

public class NoiseModulator extends LXModulator {
}
