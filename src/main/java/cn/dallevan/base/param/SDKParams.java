package cn.dallevan.base.param;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/value parameters carried by framework calls and events.
 */
public class SDKParams {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public SDKParams() {
    }

    public SDKParams(String key, Object value) {
        put(key, value);
    }

    public SDKParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * The value as a string, or def when absent.
     */
    public String get(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : String.valueOf(value);
    }

    /**
     * The value as an int (a number or a numeric string), or def when absent or not a number.
     */
    public int get(String key, int def) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
