// Stand-in for the engine's InvertEffect: no own parameters here.
package zenmedor.lx.effect;

public class InvertEffect extends LXEffect {
}
