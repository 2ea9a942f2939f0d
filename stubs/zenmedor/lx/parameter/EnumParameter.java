// Stand-in for the engine's enum parameter: an object parameter over an enum's constants.
package zenmedor.lx.parameter;

public class EnumParameter<T extends Enum<T>> extends ObjectParameter<T> {

  public EnumParameter(String label, T value) { super(label, value.getDeclaringClass().getEnumConstants(), value); }

  public T getEnum() { return getObject(); }
}
