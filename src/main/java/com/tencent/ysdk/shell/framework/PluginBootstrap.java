package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The plugin's start from the application: YSDK follows the app's activities itself (YSDKApi's
 * lifecycle hooks are empty), so their creation, resume, pause and destruction reach YsdkShell,
 * and so does each activity's intent, once, when the activity is created or resumes holding a new
 * one. Registered once per Application.
 */
public final class PluginBootstrap {
    private static final Set<Application> registered =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Application, Boolean>()));
    // Intents already handed on (Intent keeps Object's identity equality).
    private static final Set<Intent> handled =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Intent, Boolean>()));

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
                handleIntent(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                YsdkShell.getInstance().onResume(activity);
                handleIntent(activity);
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

    /** YsdkShell ignores intents until init, so an intent counts as handed on only after it. */
    private static void handleIntent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null && YsdkShell.getInstance().isSdkInited() && handled.add(intent)) {
            YsdkShell.getInstance().handleIntent(intent);
        }
    }
}
