// Stand-in for the engine's ArcFixture: no own parameters here.
package zenmedor.lx.structure;

public class ArcFixture extends LXFixture {
}
