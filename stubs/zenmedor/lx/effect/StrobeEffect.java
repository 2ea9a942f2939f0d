// Stand-in for the engine's StrobeEffect: no own parameters here.
package zenmedor.lx.effect;

public class StrobeEffect extends LXEffect {
}
