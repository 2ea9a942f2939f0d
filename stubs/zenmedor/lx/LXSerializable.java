// Stand-in for the engine's JSON serialization contract and its helpers.
package zenmedor.lx;

import com.google.gson.JsonObject;

import zenmedor.lx.parameter.*;

import java.util.Map;

public interface LXSerializable {

  String KEY_RESET = "_reset_";

  void save(LX lx, JsonObject object);

  void load(LX lx, JsonObject object);

  class Utils {

    public static JsonObject toObject(LX lx, LXSerializable serializable) {
      JsonObject object = new JsonObject();
      serializable.save(lx, object);
      return object;
    }

    // A missing key leaves the object as it is
    public static void loadObject(LX lx, LXSerializable serializable, JsonObject object, String key) {
      if (object.has(key) && object.get(key).isJsonObject()) {
        serializable.load(lx, object.getAsJsonObject(key));
      }
    }

    // Loads {"_reset_": true}, which serializables treat as "back to defaults"
    public static void resetObject(LX lx, LXSerializable serializable) {
      JsonObject object = new JsonObject();
      object.addProperty(KEY_RESET, true);
      serializable.load(lx, object);
    }

    public static void loadBoolean(BooleanParameter parameter, JsonObject object, String key) {
      if (object.has(key)) {
        parameter.setValue(object.get(key).getAsBoolean());
      }
    }

    // Strings, booleans, integers (discrete) and numbers; aggregates and null strings are skipped
    public static void saveParameters(JsonObject object, Map<String, ? extends LXParameter> parameters) {
      parameters.forEach((key, p) -> {
        if (p instanceof StringParameter sp) {
          if (sp.getString() != null) {
            object.addProperty(key, sp.getString());
          }
        } else if (p instanceof BooleanParameter bp) {
          object.addProperty(key, bp.isOn());
        } else if (p instanceof DiscreteParameter dp) {
          object.addProperty(key, dp.getValuei());
        } else if (!(p instanceof AggregateParameter)) {
          object.addProperty(key, p.getValue());
        }
      });
    }

    // With the reset key every parameter returns to its default; otherwise only present keys load
    public static void loadParameters(JsonObject object, Map<String, ? extends LXParameter> parameters) {
      parameters.forEach((key, p) -> {
        if (object.has(KEY_RESET)) {
          p.reset();
        } else if (object.has(key)) {
          if (p instanceof StringParameter sp) {
            sp.setValue(object.get(key).isJsonNull() ? null : object.get(key).getAsString());
          } else if (p instanceof BooleanParameter bp) {
            bp.setValue(object.get(key).getAsBoolean());
          } else {
            p.setValue(object.get(key).getAsDouble());
          }
        }
      });
    }
  }
}
