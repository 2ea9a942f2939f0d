// Stand-in for the engine's clipboard: holds the one item copied last.
package zenmedor.lx.clipboard;

public class LXClipboard {

  private LXClipboardItem item = null;

  public LXClipboardItem getItem() { return this.item; }

  public LXClipboard setItem(LXClipboardItem item) { this.item = item; return this; }
}
