// Stand-in for the engine's image mask effect; loads no image.
package zenmedor.lx.effect.image;

import zenmedor.lx.effect.LXEffect;

public class ImageMaskEffect extends LXEffect {
}
