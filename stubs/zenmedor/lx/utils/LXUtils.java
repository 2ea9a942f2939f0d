// Stand-in for the engine's math helpers.
package zenmedor.lx.utils;

public class LXUtils {

  public static double constrain(double value, double min, double max) { return Math.max(min, Math.min(max, value)); }

  public static boolean inRange(double value, double min, double max) { return (value >= min) && (value <= max); }

  public static double min(double a, double b) { return Math.min(a, b); }

  public static double max(double a, double b) { return Math.max(a, b); }

  public static float minf(float a, float b) { return Math.min(a, b); }

  public static float maxf(float a, float... rest) {
    for (float v : rest) {
      a = Math.max(a, v);
    }
    return a;
  }
}
