/*
 * Maps the model Unit enum to and from its toString text for Gson. Reading compares the string
 * with each constant's toString without regard to case, and writing emits toString.
 */
package app.json.adapters;

import app.model.enums.Unit;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NameEnumAdapterC extends TypeAdapter<Unit> {
    @Override public Unit read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            String val = reader.nextString();
            // A string with no match yields null rather than an exception, so unknown text
            // deserializes to null.
            for (Unit e : Unit.values()) {
                if (e.toString().equalsIgnoreCase(val)) return e;
            }
        } else {
            reader.nextNull();
        }
        return null;
    }

    @Override public void write(JsonWriter writer, Unit obj) throws IOException {
        String val = obj.toString();
        writer.value(val);
    }
}
