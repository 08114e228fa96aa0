package app.json;

import com.google.gson.Gson;

/** JSON conversion with a default Gson. */
public class GsonHelper {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
