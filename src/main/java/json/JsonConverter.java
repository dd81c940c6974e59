package json;

import com.google.gson.Gson;

/**
 * Turns the records kept in preferences into JSON text and back.
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
