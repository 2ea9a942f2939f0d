// Stand-in for the toolkit's paste target.
package zenmedor.glx.ui;

import zenmedor.lx.clipboard.LXClipboardItem;

public interface UIPaste {
  void onPaste(LXClipboardItem item);
}
