/*
 * Maps StringValue to and from a JSON string for Gson. Reading wraps the text in a new
 * StringValue, and writing emits the wrapper's toString.
 */
package app.json.adapters;

import app.common.values.StringValue;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringWrapperAdapter extends TypeAdapter<StringValue> {
    @Override public StringValue read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            // nextString also accepts a number token and returns its text, so the number 42 reads
            // as a StringValue of "42".
            String val = reader.nextString();
            return new StringValue(val);
        }
        reader.nextNull();
        return null;
    }
    @Override public void write(JsonWriter writer, StringValue obj) throws IOException {
        String val = obj.toString();
        writer.value(val);
    }
}
