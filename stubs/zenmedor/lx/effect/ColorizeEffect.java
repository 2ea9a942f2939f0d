// Stand-in for the engine's ColorizeEffect: no own parameters here.
package zenmedor.lx.effect;

public class ColorizeEffect extends LXEffect {
}
