// Stand-in for the engine's ChasePattern: no own parameters here.
package zenmedor.lx.pattern;

public class ChasePattern extends LXPattern {
}
