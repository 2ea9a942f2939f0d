// Stand-in for the engine's GradientMaskEffect: no own parameters here.
package zenmedor.lx.effect;

public class GradientMaskEffect extends LXEffect {
}
