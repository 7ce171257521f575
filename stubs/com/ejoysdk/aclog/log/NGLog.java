// Stand-in for NGLog of ejoysdk's aclog library: named loggers writing to android.util.Log,
// debug lines only for names whose package prefix loadConfig set to "DEBUG".
package com.ejoysdk.aclog.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Tags each line with the name after its last dot; levels are one static map shared by all
 * loggers, loadConfig merges into it, and DEBUG matches in any case.
 */
public class NGLog {
    private static final Map<String, String> levels = new HashMap<>();
    private final String name;
    private final String tag;

    private NGLog(String name) {
        this.name = name;
        this.tag = name.substring(name.lastIndexOf('.') + 1);
    }

    public static NGLog createNGLog(String name) {
        return new NGLog(name);
    }

    public static synchronized void loadConfig(Map<String, String> nameLevels) {
        levels.putAll(nameLevels);
    }

    private boolean debug() {
        synchronized (NGLog.class) {
            for (Map.Entry<String, String> e : levels.entrySet()) {
                if (name.startsWith(e.getKey()) && "DEBUG".equalsIgnoreCase(e.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void d(String msg) {
        if (debug()) {
            Log.d(tag, msg);
        }
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
