// Stand-in for the engine's Interval: no own parameters here.
package zenmedor.lx.modulator;

public class Interval extends LXModulator {
}
