package cn.dallevan.base.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The framework's shared Gson: only {@code @Expose} fields are (de)serialised.
 */
public final class GsonUtil {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private GsonUtil() {
    }

    public static Gson gson() {
        return GSON;
    }
}
