/*
 * Maps MeasureType to and from its toString text for Gson. Reading compares the JSON string with
 * the constants' toString without regard to case, so "TIME" and "time" both give TIME, and writing
 * emits toString.
 */
package app.json.adapters;

import app.model.enums.MeasureType;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NameEnumAdapter extends TypeAdapter<MeasureType> {
    @Override public MeasureType read(JsonReader reader) throws IOException {
        if (!reader.peek().equals(JsonToken.NULL)) {
            String val = reader.nextString();
            // Text that matches no constant leaves the loop and returns null.
            for (MeasureType e : MeasureType.values()) {
                if (e.toString().equalsIgnoreCase(val)) return e;
            }
        } else {
            reader.nextNull();
        }
        return null;
    }
    @Override public void write(JsonWriter writer, MeasureType obj) throws IOException {
        String val = obj.toString();
        writer.value(val);
    }

}
