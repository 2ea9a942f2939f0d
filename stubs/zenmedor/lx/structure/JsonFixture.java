// Stand-in for the engine's JsonFixture: no own parameters here.
package zenmedor.lx.structure;

public class JsonFixture extends LXFixture {
}
