// Stand-in for the engine's DynamicsEffect: no own parameters here.
package zenmedor.lx.effect;

public class DynamicsEffect extends LXEffect {
}
