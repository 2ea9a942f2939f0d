// Stand-in for the toolkit's input box: typing edits a buffer, Enter or blur commits.
package zenmedor.glx.ui.component;

import zenmedor.glx.event.KeyEvent;
import zenmedor.glx.ui.*;

public abstract class UIInputBox<T extends UIInputBox<T>> extends UI2dComponent implements UIFocus {

  public interface ProgressIndicator {
    boolean hasProgress();
    double getProgress();
  }

  protected boolean editing, useCommandEngine = true;
  protected String editBuffer = "";
  private boolean editable = true, immediateEdit = true;
  private UIColor progressColor;

  protected UIInputBox(float x, float y, float w, float h) { super(x, y, w, h); }
  @SuppressWarnings("unchecked")
  private T self() { return (T) this; }
  public T setEnabled(boolean v) { this.enabled = v; return self(); }
  public T setEditable(boolean v) { this.editable = v; return self(); }
  public T setUseCommandEngine(boolean v) { this.useCommandEngine = v; return self(); }
  public T disableImmediateEdit() { this.immediateEdit = false; return self(); }
  public T setProgressIndicator(ProgressIndicator v) { return self(); }
  public T setProgressColor(UIColor v) { this.progressColor = v; return self(); }
  public UIColor getProgressColor() { return this.progressColor; }
  protected abstract void saveEditBuffer(String editBuffer);
  protected boolean isValidCharacter(char v) { return v >= 32 && v < 127; }
  protected void onEditFinished() {}

  public void edit() {
    this.editing = this.enabled && this.editable;
    this.editBuffer = "";
  }

  @Override
  protected void onKeyPressed(KeyEvent keyEvent, char keyChar, int keyCode) {
    boolean typed = isValidCharacter(keyChar) && !keyEvent.isCommand();
    if (!this.editing && (keyEvent.isEnter() || (typed && this.immediateEdit))) {
      edit();
      typed &= !keyEvent.isEnter();
    } else if (this.editing && keyEvent.isEnter()) {
      onBlur();
    } else if (this.editing && keyCode == KeyEvent.VK_ESCAPE) {
      this.editing = false;
    } else if (this.editing && keyCode == KeyEvent.VK_BACKSPACE && !this.editBuffer.isEmpty()) {
      this.editBuffer = this.editBuffer.substring(0, this.editBuffer.length() - 1);
    } else if (!this.editing || keyEvent.isEnter()) {
      return;
    }
    keyEvent.consume();
    this.editBuffer += (this.editing && typed) ? keyChar : "";
  }

  @Override
  protected void onBlur() {
    if (this.editing) {
      this.editing = false;
      saveEditBuffer(this.editBuffer);
      onEditFinished();
    }
  }
}
