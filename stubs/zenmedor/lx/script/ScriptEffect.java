// Stand-in for the engine's script effect; runs no script.
package zenmedor.lx.script;

import zenmedor.lx.effect.LXEffect;

public class ScriptEffect extends LXEffect {
}
