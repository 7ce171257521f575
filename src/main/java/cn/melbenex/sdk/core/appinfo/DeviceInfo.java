/*
 * Reports the default locale's country and language and the default time zone id, read on each
 * call, plus one random id per process.
 */
package cn.melbenex.sdk.core.appinfo;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device locale and the id of this process run.
 */
public class DeviceInfo {
    /**
     * Made when the class loads, so every caller in the process sees the same value.
     */
    private static final String runId = UUID.randomUUID().toString();

    public static String getRunId() {
        return runId;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
