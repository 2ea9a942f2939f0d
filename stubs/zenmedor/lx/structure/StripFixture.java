// Stand-in for the engine's StripFixture: no own parameters here.
package zenmedor.lx.structure;

public class StripFixture extends LXFixture {
}
