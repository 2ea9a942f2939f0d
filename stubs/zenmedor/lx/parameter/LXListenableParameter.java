// Stand-in for the engine's listenable parameter: holds a value, notifies listeners on change, formats it.
package zenmedor.lx.parameter;

import zenmedor.lx.LXComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LXListenableParameter implements LXParameter {

  private final String label;
  private String description = null;
  protected double value, defaultValue;
  private final List<LXParameterListener> listeners = new CopyOnWriteArrayList<>();
  private LXComponent parent = null;
  private String path = null;
  private Formatter formatter = null;
  private Units units = Units.NONE;

  protected LXListenableParameter(String label, double value) {
    this.label = label;
    this.value = this.defaultValue = value;
  }

  public LXListenableParameter addListener(LXParameterListener listener) { return addListener(listener, false); }

  public LXListenableParameter addListener(LXParameterListener listener, boolean fireNow) {
    this.listeners.add(listener);
    if (fireNow) {
      listener.onParameterChanged(this);
    }
    return this;
  }

  public LXListenableParameter removeListener(LXParameterListener listener) {
    this.listeners.remove(listener);
    return this;
  }

  public LXListenableParameter bang() { this.listeners.forEach(l -> l.onParameterChanged(this)); return this; }

  protected double constrain(double value) { return value; }

  @Override
  public LXListenableParameter setValue(double value) { return setValue(value, true); }

  // Listeners are told only when the value changes
  public LXListenableParameter setValue(double value, boolean notify) {
    value = constrain(value);
    if (value != this.value) {
      this.value = value;
      if (notify) {
        bang();
      }
    }
    return this;
  }

  @Override
  public double getValue() { return this.value; }

  @Override
  public LXListenableParameter reset() { return setValue(this.defaultValue); }

  @Override
  public String getLabel() { return this.label; }

  @Override
  public String getDescription() { return this.description; }

  // The generic setters return the caller's parameter type, so chains keep their type
  @SuppressWarnings("unchecked")
  public <P extends LXListenableParameter> P setDescription(String description) {
    this.description = description;
    return (P) this;
  }

  @SuppressWarnings("unchecked")
  public <P extends LXListenableParameter> P setFormatter(Formatter formatter) {
    this.formatter = formatter;
    return (P) this;
  }

  @SuppressWarnings("unchecked")
  public <P extends LXListenableParameter> P setUnits(Units units) { this.units = units; return (P) this; }

  @Override
  public Formatter getFormatter() { return (this.formatter != null) ? this.formatter : this::format; }

  protected String format(double v) {
    return switch (this.units) {
      case INTEGER -> Integer.toString((int) v);
      case PERCENT -> String.format("%.1f%%", v);
      case SECONDS -> String.format("%.2fs", v);
      case MILLISECONDS -> String.format("%.0fms", v);
      case DECIBELS -> String.format("%.1fdB", v);
      case HERTZ -> String.format("%.2fHz", v);
      case DEGREES -> String.format("%.1f°", v);
      default -> String.format("%.2f", v);
    };
  }

  public LXListenableParameter setParent(LXComponent parent, String path) {
    this.parent = parent;
    this.path = path;
    return this;
  }

  @Override
  public LXComponent getParent() { return this.parent; }

  @Override
  public String getPath() { return this.path; }
}
