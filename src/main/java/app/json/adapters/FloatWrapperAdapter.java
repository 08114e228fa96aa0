/*
 * Maps FloatUnit to and from a JSON number for Gson. Reading passes a double narrowed to float
 * into FloatUnit.fromFloat, and writing emits toFloat.
 */
package app.json.adapters;

import app.json.values.FloatUnit;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatWrapperAdapter extends TypeAdapter<FloatUnit> {
    @Override public FloatUnit read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            double val = reader.nextDouble();
            // The cast to float drops any digits of the parsed double beyond float precision.
            return FloatUnit.fromFloat((float) val);
        }
        reader.nextNull();
        return null;
    }
    @Override public void write(JsonWriter writer, FloatUnit obj) throws IOException {
        writer.value(obj.toFloat());
    }
}
