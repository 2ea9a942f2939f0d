// Stand-in for the engine's BooleanLogic: no own parameters here.
package zenmedor.lx.modulator;

public class BooleanLogic extends LXModulator {
}
