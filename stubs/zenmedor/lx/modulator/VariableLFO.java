// Stand-in for the engine's VariableLFO: no own parameters here.
package zenmedor.lx.modulator;

public class VariableLFO extends LXModulator {
}
