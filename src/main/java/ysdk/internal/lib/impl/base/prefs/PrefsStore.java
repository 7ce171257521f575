package ysdk.internal.lib.impl.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.YsdkShell;

/**
 * YSDK's own preferences ("ysdk_prefs" of the app), string values. Without a context, or for a
 * key never stored, get answers the default.
 */
public final class PrefsStore {
    public static final String NAME = "ysdk_prefs";

    private PrefsStore() {
    }

    private static SharedPreferences prefs() {
        Context context = YsdkShell.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains(key)) {
            return defaultValue;
        }
        return prefs.getAll().get(key);
    }

    public static void put(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
