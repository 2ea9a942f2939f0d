// Stand-in for the engine's OrboxPattern: a pattern with no parameters of its own here; renders nothing.
package zenmedor.lx.pattern.form;

import zenmedor.lx.pattern.LXPattern;

public class OrboxPattern extends LXPattern {
}
