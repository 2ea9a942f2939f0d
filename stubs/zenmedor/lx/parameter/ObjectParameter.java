// Stand-in for the engine's object parameter: picks one of an array of objects by index.
package zenmedor.lx.parameter;

import java.util.Arrays;

public class ObjectParameter<T> extends DiscreteParameter {

  private T[] objects;

  public ObjectParameter(String label, T[] objects) { this(label, objects, objects[0]); }

  public ObjectParameter(String label, T[] objects, T value) {
    super(label, Math.max(0, Arrays.asList(objects).indexOf(value)), 0, objects.length);
    setObjects(objects);
  }

  public ObjectParameter<T> setObjects(T[] objects) {
    this.objects = objects;
    setOptions(Arrays.stream(objects).map(String::valueOf).toArray(String[]::new));
    setRange(objects.length);
    return this;
  }

  public T getObject() { return this.objects[getValuei()]; }

  public ObjectParameter<T> setValue(T object) {
    int index = Arrays.asList(this.objects).indexOf(object);
    if (index < 0) {
      throw new IllegalArgumentException("Not a valid object for " + getLabel() + ": " + object);
    }
    setValue(index);
    return this;
  }
}
