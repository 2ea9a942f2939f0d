// Stand-in for the engine's MultiModeEnvelope: no own parameters here.
package zenmedor.lx.modulator;

public class MultiModeEnvelope extends LXModulator {
}
