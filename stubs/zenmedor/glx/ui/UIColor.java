// Stand-in for the toolkit's color: an ARGB int.
package zenmedor.glx.ui;

public record UIColor(int argb) {
}
