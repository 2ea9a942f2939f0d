// Stand-in for the engine's Timer: no own parameters here.
package zenmedor.lx.modulator;

public class Timer extends LXModulator {
}
