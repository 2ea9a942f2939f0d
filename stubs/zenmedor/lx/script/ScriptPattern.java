// Stand-in for the engine's script pattern; runs no script.
package zenmedor.lx.script;

import zenmedor.lx.pattern.LXPattern;

public class ScriptPattern extends LXPattern {
}
