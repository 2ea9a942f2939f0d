// Stand-in for the engine's Smoother: no own parameters here.
package zenmedor.lx.modulator;

public class Smoother extends LXModulator {
}
