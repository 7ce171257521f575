package cn.dallevan.base.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name, in the app package. The framework sets the context at
 * init (BaseChannelAdapter.doInit); before that every lookup gives 0.
 */
public final class RHelper {

    private static Context sContext;

    private RHelper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        if (sContext == null) {
            return 0;
        }
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
