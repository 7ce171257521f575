package com.tencent.ysdk.shell.framework.config;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YsdkShell;

import java.io.InputStream;
import java.util.Properties;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The YSDK settings of the app: assets/ysdkconf.ini (QQ_APP_ID, WX_APP_ID, OFFER_ID,
 * YSDK_ICON_GAME_ACTIVITY, YSDK_URL, YSDK_DEBUG, YSDK_ANTIADDICTION_SWITCH, YSDK_LOG_LEVEL).
 * A read before load() loads the file once a context is there. On a test server
 * loadTestConfig() lays assets/ysdkconf_test.ini, when the app has one, over those values.
 */
public final class ConfigStore {
    private static final String FILE = "ysdkconf.ini";
    private static final String TEST_FILE = "ysdkconf_test.ini";

    private static final Properties values = new Properties();
    private static volatile boolean loaded;

    private ConfigStore() {
    }

    public static synchronized void load() {
        Context context = YsdkShell.getInstance().getContext();
        if (context == null) {
            Logger.warn("YSDK", "ConfigStore: no context");
            return;
        }
        values.clear();
        loaded = read(context, FILE, values);
    }

    public static synchronized void loadTestConfig() {
        Context context = YsdkShell.getInstance().getContext();
        if (context != null) {
            read(context, TEST_FILE, values);
        }
    }

    private static boolean read(Context context, String file, Properties into) {
        try (InputStream is = context.getAssets().open(file)) {
            into.load(is);
            return true;
        } catch (Exception e) {
            Logger.warn("YSDK", "ConfigStore: cannot read " + file + ": " + e);
            return false;
        }
    }

    /**
     * The trimmed value, or the default for a missing or empty key.
     */
    public static String getString(String key, String defaultValue) {
        if (!loaded) {
            load();
        }
        String value = values.getProperty(key);
        return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
    }

    /**
     * "true" or "1" (any case) is true; a missing key gives the default.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : ("true".equalsIgnoreCase(value) || "1".equals(value));
    }
}
