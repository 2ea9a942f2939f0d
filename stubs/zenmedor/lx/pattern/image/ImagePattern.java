// Stand-in for the engine's ImagePattern: a pattern with no parameters of its own here; renders nothing.
package zenmedor.lx.pattern.image;

import zenmedor.lx.pattern.LXPattern;

public class ImagePattern extends LXPattern {
}
