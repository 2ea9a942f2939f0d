// Stand-in for the engine's Randomizer: no own parameters here.
package zenmedor.lx.modulator;

public class Randomizer extends LXModulator {
}
