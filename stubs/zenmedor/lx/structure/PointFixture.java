// Stand-in for the engine's PointFixture: no own parameters here.
package zenmedor.lx.structure;

public class PointFixture extends LXFixture {
}
