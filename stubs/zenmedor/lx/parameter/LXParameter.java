// Stand-in for the engine's parameter interface: value, label, parent component, formatting.
package zenmedor.lx.parameter;

import zenmedor.lx.LXComponent;

public interface LXParameter {

  enum Units { NONE, INTEGER, PERCENT, SECONDS, MILLISECONDS, DECIBELS, HERTZ, DEGREES }

  enum Polarity { UNIPOLAR, BIPOLAR }

  @FunctionalInterface
  interface Formatter {
    String format(double value);
  }

  String getLabel();

  default String getDescription() { return null; }

  double getValue();

  default float getValuef() { return (float) getValue(); }

  LXParameter setValue(double value);

  LXParameter reset();

  LXComponent getParent();

  String getPath();

  default Formatter getFormatter() { return v -> String.format("%.2f", v); }

  // Labels of the parent chain below root (components without a label are skipped), then this one
  default String getCanonicalLabel(LXComponent root) {
    String label = getLabel();
    for (LXComponent c = getParent(); (c != null) && (c != root); c = c.getParent()) {
      if (c.getLabel() != null) {
        label = c.getLabel() + " | " + label;
      }
    }
    return label;
  }
}
