// Stand-in for the engine's string parameter: holds a string (null allowed), notifies on change.
package zenmedor.lx.parameter;

import java.util.Objects;

public class StringParameter extends LXListenableParameter {

  private String string;
  private final String defaultString;

  public StringParameter(String label) { this(label, null); }

  public StringParameter(String label, String string) { super(label, 0); this.string = this.defaultString = string; }

  public String getString() { return this.string; }

  public StringParameter setValue(String string) {
    if (!Objects.equals(string, this.string)) {
      this.string = string;
      bang();
    }
    return this;
  }

  @Override
  public StringParameter reset() { return setValue(this.defaultString); }
}
