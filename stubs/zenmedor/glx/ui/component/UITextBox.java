// Stand-in for the toolkit's text box: edits a string or a StringParameter.
package zenmedor.glx.ui.component;

import zenmedor.lx.parameter.StringParameter;

public class UITextBox extends UIInputBox<UITextBox> {

  private StringParameter parameter;
  private String value = "", validCharacters;

  public UITextBox(float x, float y, float w, float h) { super(x, y, w, h); }
  public UITextBox setParameter(StringParameter v) { this.parameter = v; return this; }
  public String getValue() { return (this.parameter != null) ? this.parameter.getString() : this.value; }
  public UITextBox setValidCharacters(String v) { this.validCharacters = v; return this; }
  public UITextBox setEnableContextActions(boolean v) { return this; }
  @Override
  protected void saveEditBuffer(String v) { setValue(v); }

  public UITextBox setValue(String value) {
    this.value = value;
    if (this.parameter != null) {
      this.parameter.setValue(value);
    }
    return this;
  }

  @Override
  protected boolean isValidCharacter(char keyChar) {
    return (this.validCharacters != null) ? this.validCharacters.indexOf(keyChar) >= 0 : super.isValidCharacter(keyChar);
  }
}
