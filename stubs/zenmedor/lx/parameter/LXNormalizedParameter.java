// Stand-in for the engine's normalized parameter: a value that maps onto 0-1.
package zenmedor.lx.parameter;

public interface LXNormalizedParameter extends LXParameter {

  double getNormalized();

  LXNormalizedParameter setNormalized(double normalized);

  default float getNormalizedf() { return (float) getNormalized(); }
}
