// Stand-in for the engine's GridFixture: no own parameters here.
package zenmedor.lx.structure;

public class GridFixture extends LXFixture {
}
