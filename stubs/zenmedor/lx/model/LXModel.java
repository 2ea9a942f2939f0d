// Stand-in for the engine's model: a list of points with its bounds and center.
package zenmedor.lx.model;

import java.util.*;

public class LXModel {

  public final List<LXPoint> points;
  public final int size;
  public final float xMin, xMax, yMin, yMax, zMin, zMax, xRange, yRange, zRange, cx, cy, cz;

  public LXModel() { this(List.of()); }

  public LXModel(List<LXPoint> points) {
    this.points = List.copyOf(points);
    this.size = points.size();
    DoubleSummaryStatistics x = new DoubleSummaryStatistics(), y = new DoubleSummaryStatistics(), z = new DoubleSummaryStatistics();
    points.forEach(p -> { x.accept(p.x()); y.accept(p.y()); z.accept(p.z()); });
    this.xMin = (float) (this.size > 0 ? x.getMin() : 0);
    this.xMax = (float) (this.size > 0 ? x.getMax() : 0);
    this.yMin = (float) (this.size > 0 ? y.getMin() : 0);
    this.yMax = (float) (this.size > 0 ? y.getMax() : 0);
    this.zMin = (float) (this.size > 0 ? z.getMin() : 0);
    this.zMax = (float) (this.size > 0 ? z.getMax() : 0);
    this.xRange = this.xMax - this.xMin;
    this.yRange = this.yMax - this.yMin;
    this.zRange = this.zMax - this.zMin;
    this.cx = this.xMin + this.xRange / 2;
    this.cy = this.yMin + this.yRange / 2;
    this.cz = this.zMin + this.zRange / 2;
  }
}
