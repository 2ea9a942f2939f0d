// Stand-in for the engine's StepSequencer: no own parameters here.
package zenmedor.lx.modulator;

public class StepSequencer extends LXModulator {
}
