// Stand-in for the engine's LifePattern: a pattern with no parameters of its own here; renders nothing.
package zenmedor.lx.pattern.texture;

import zenmedor.lx.pattern.LXPattern;

public class LifePattern extends LXPattern {
}
