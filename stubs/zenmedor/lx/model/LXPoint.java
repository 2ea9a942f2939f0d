// Stand-in for the engine's model point.
package zenmedor.lx.model;

public record LXPoint(float x, float y, float z) {
}
