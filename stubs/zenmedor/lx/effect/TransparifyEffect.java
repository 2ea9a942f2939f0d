// Stand-in for the engine's TransparifyEffect: no own parameters here.
package zenmedor.lx.effect;

public class TransparifyEffect extends LXEffect {
}
