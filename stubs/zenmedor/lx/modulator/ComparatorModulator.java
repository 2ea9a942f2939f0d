// Stand-in for the engine's ComparatorModulator: no own parameters here.
package zenmedor.lx.modulator;

public class ComparatorModulator extends LXModulator {
}
