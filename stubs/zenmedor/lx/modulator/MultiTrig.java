// Stand-in for the engine's MultiTrig: no own parameters here.
package zenmedor.lx.modulator;

public class MultiTrig extends LXModulator {
}
