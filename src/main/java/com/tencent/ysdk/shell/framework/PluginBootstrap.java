package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The plugin's start from the application: YSDK follows the app's activities itself (YSDKApi's
 * lifecycle hooks are empty), so their creation, resume, pause and destruction reach YsdkShell.
 * Registered once per Application.
 */
public final class PluginBootstrap {
    private static final Set<Application> registered =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Application, Boolean>()));

    private PluginBootstrap() {
    }

    public static void init(final Application app) {
        if (app == null || !registered.add(app)) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // YsdkShell.onCreate reads the config through the application context
                if (YsdkShell.getInstance().getContext() == null) {
                    YsdkShell.getInstance().setApplication(app);
                }
                YsdkShell.getInstance().onCreate(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                YsdkShell.getInstance().onResume(activity);
            }

            public void onActivityPaused(Activity activity) {
                YsdkShell.getInstance().onPause(activity);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                YsdkShell.getInstance().onDestroy(activity);
            }
        });
    }
}
