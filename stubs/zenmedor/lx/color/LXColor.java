// Stand-in for the engine's color helpers: ARGB ints from hue (degrees), saturation and brightness (percent).
package zenmedor.lx.color;

public class LXColor {

  public static final int BLACK = 0xff000000;

  public static int hsb(double h, double s, double b) {
    return 0xff000000 | java.awt.Color.HSBtoRGB((float) ((h % 360 + 360) % 360 / 360), (float) (s / 100), (float) (b / 100));
  }
}
