/*
 * Maps IntUnit to and from a JSON integer for Gson, using IntUnit.fromInt on read and toInt on
 * write.
 */
package app.json.adapters;

import app.json.values.IntUnit;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntWrapperAdapter extends TypeAdapter<IntUnit> {
    @Override public IntUnit read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            // nextInt throws if the token cannot be read as an int, for example 1.5.
            int val = reader.nextInt();
            return IntUnit.fromInt(val);
        }
        // The null token is consumed and read as a null IntUnit.
        reader.nextNull();
        return null;
    }
    @Override public void write(JsonWriter writer, IntUnit obj) throws IOException {
        int val = obj.toInt();
        writer.value(val);
    }
}
