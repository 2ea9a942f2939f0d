// Stand-in for the engine's NoisePattern: no own parameters here.
package zenmedor.lx.pattern;

public class NoisePattern extends LXPattern {
}
