// Stand-in for the engine's Scaler: no own parameters here.
package zenmedor.lx.modulator;

public class Scaler extends LXModulator {
}
