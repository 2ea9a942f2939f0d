// Stand-in for the engine's MultiStageEnvelope: no own parameters here.
package zenmedor.lx.modulator;

public class MultiStageEnvelope extends LXModulator {
}
