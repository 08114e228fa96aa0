/*
 * Maps ChannelCode to and from its integer raw value for Gson. Reading looks up the constant whose
 * raw value equals the JSON number, and writing emits that number.
 */
package app.json.adapters;

import app.channel.enums.ChannelCode;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class CodeEnumAdapter extends TypeAdapter<ChannelCode> {
    @Override public ChannelCode read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            int val = reader.nextInt();
            // An unmatched number ends the loop and returns null, the same result as a JSON null.
            for (ChannelCode e : ChannelCode.values()) {
                if (e.getRawValue() == val) return e;
            }
        } else {
            reader.nextNull();
        }
        return null;
    }
    @Override public void write(JsonWriter writer, ChannelCode obj) throws IOException {
        int val = obj.getRawValue();
        writer.value(val);
    }
}
