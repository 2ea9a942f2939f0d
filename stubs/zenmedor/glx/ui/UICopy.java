// Stand-in for the toolkit's copy source: gives the item that Command+C puts on the clipboard.
package zenmedor.glx.ui;

import zenmedor.lx.clipboard.LXClipboardItem;

public interface UICopy {
  LXClipboardItem onCopy();
}
