// Stand-in for the engine's OperatorModulator: no own parameters here.
package zenmedor.lx.modulator;

public class OperatorModulator extends LXModulator {
}
