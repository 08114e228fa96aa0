/*
 * Maps ChannelName to and from its toString text for Gson. Reading matches the string against each
 * constant's toString without regard to case, and writing emits toString.
 */
package app.json.adapters;

import app.channel.enums.ChannelName;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NameEnumAdapterB extends TypeAdapter<ChannelName> {
    @Override public ChannelName read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            String val = reader.nextString();
            // The first case-insensitive match wins, and both unmatched text and JSON null read as
            // null.
            for (ChannelName e : ChannelName.values()) {
                if (e.toString().equalsIgnoreCase(val)) return e;
            }
        } else {
            reader.nextNull();
        }
        return null;
    }

    @Override public void write(JsonWriter writer, ChannelName obj) throws IOException {
        String val = obj.toString();
        writer.value(val);
    }
}
