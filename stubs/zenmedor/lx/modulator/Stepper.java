// Stand-in for the engine's Stepper: no own parameters here.
package zenmedor.lx.modulator;

public class Stepper extends LXModulator {
}
