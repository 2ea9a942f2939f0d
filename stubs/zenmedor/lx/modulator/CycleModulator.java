// Stand-in for the engine's CycleModulator: no own parameters here.
package zenmedor.lx.modulator;

public class CycleModulator extends LXModulator {
}
