// Stand-in for the engine's SolidPattern: no own parameters here.
package zenmedor.lx.pattern;

public class SolidPattern extends LXPattern {
}
