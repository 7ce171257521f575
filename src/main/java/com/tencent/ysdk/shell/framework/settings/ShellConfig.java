package com.tencent.ysdk.shell.framework.settings;

import android.os.Bundle;

/**
 * The shell's settings from the app manifest's meta-data (YSDK_PAY_MODE, YSDK_DEBUG, ...), read
 * by ShellDelegate.init.
 */
public class ShellConfig {
    private final Bundle metaData;

    public ShellConfig(Bundle metaData) {
        this.metaData = metaData == null ? new Bundle() : metaData;
    }

    /**
     * The meta-data value as a string, or the default when it is missing.
     */
    public String getString(String key, String defaultValue) {
        Object value = metaData.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
