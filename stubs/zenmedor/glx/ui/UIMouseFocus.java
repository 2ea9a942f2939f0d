// Stand-in for the toolkit's mouse-focus marker; nothing reads it.
package zenmedor.glx.ui;

public interface UIMouseFocus {}
