// Stand-in for the toolkit's marker of focusable components.
package zenmedor.glx.ui;

public interface UIFocus {}
