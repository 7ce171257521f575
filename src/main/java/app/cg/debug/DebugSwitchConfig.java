package app.cg.debug;

import android.text.TextUtils;

import app.login.free.FreeLoginModule;

/**
 * Cloud-game debug switches. The cloud machine enables them with the Android system property
 * "debug.ysdk.cg.switch", a comma-separated list of enabled keys.
 */
public class DebugSwitchConfig {
    private static final String SWITCH_PROPERTY = "debug.ysdk.cg.switch";

    private static final DebugSwitchConfig INSTANCE = new DebugSwitchConfig();

    public static DebugSwitchConfig getConfig() {
        return INSTANCE;
    }

    /**
     * Read on every call, so a switch changed at run time applies to the next command. An empty
     * key is never enabled.
     */
    public boolean isEnabled(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String switches = FreeLoginModule.getSysProperty(SWITCH_PROPERTY, "");
        for (String enabled : switches.split(",")) {
            if (key.equals(enabled.trim())) {
                return true;
            }
        }
        return false;
    }
}
