// Stand-in for the engine's LinearMaskEffect: no own parameters here.
package zenmedor.lx.effect;

public class LinearMaskEffect extends LXEffect {
}
