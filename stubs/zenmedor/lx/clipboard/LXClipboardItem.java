// Stand-in for the engine's clipboard item.
package zenmedor.lx.clipboard;

public interface LXClipboardItem {
}
