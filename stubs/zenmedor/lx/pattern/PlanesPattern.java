// Stand-in for the engine's PlanesPattern: no own parameters here.
package zenmedor.lx.pattern;

public class PlanesPattern extends LXPattern {
}
