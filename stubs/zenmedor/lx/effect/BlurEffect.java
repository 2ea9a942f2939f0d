// Stand-in for the engine's BlurEffect: no own parameters here.
package zenmedor.lx.effect;

public class BlurEffect extends LXEffect {
}
