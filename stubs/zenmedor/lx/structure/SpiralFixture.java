// Stand-in for the engine's SpiralFixture: no own parameters here.
package zenmedor.lx.structure;

public class SpiralFixture extends LXFixture {
}
