/*
 * Holds one Context for static access; getContext returns null until init has run.
 */
package cn.melbenex.sdk.utils;

import android.content.Context;

public class AppUtils {
    private static Context context;

    /**
     * Keeps the application context.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
