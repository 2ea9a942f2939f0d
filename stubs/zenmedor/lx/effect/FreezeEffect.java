// Stand-in for the engine's FreezeEffect: no own parameters here.
package zenmedor.lx.effect;

public class FreezeEffect extends LXEffect {
}
