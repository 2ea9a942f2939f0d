// Stand-in for the engine's Spring: no own parameters here.
package zenmedor.lx.modulator;

public class Spring extends LXModulator {
}
