// Stand-in for the engine's ColorMaskEffect: no own parameters here.
package zenmedor.lx.effect;

public class ColorMaskEffect extends LXEffect {
}
