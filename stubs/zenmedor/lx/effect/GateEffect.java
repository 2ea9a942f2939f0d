// Stand-in for the engine's GateEffect: no own parameters here.
package zenmedor.lx.effect;

public class GateEffect extends LXEffect {
}
