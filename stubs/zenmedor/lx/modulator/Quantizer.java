// Stand-in for the engine's Quantizer: no own parameters here.
package zenmedor.lx.modulator;

public class Quantizer extends LXModulator {
}
