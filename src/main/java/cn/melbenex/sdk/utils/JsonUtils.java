package cn.melbenex.sdk.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /**
     * Strings, numbers and booleans stay as they are, maps and collections become JSON, any
     * other object is serialized by Gson.
     */
    public static Object toJsonValue(Object value) throws JSONException {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped != null) {
            return wrapped;
        }
        return new JSONTokener(gson.toJson(value)).nextValue();
    }
}
