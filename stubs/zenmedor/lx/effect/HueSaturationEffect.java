// Stand-in for the engine's HueSaturationEffect: no own parameters here.
package zenmedor.lx.effect;

public class HueSaturationEffect extends LXEffect {
}
