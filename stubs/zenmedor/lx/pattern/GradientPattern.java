// Stand-in for the engine's GradientPattern: no own parameters here.
package zenmedor.lx.pattern;

public class GradientPattern extends LXPattern {
}
