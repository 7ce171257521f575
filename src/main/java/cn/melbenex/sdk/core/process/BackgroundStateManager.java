/*
 * Counts started activities through Application lifecycle callbacks and tells each
 * ProcessStateListener when that count goes from 0 to 1 or from 1 to 0. start registers once, on
 * the Application that AppUtils supplies. stop unregisters and also drops every listener, so
 * listeners must be added again after a restart.
 */
package cn.melbenex.sdk.core.process;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.melbenex.sdk.utils.AppUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: the app goes to the background (state 1) when its last started
 * activity stops and comes back (state 0) when one starts again.
 */
public class BackgroundStateManager implements Application.ActivityLifecycleCallbacks {
    private static final BackgroundStateManager instance = new BackgroundStateManager();
    /**
     * Copy-on-write, so notify can iterate while listeners are added from other threads;
     * addIfAbsent ignores duplicates.
     */
    private final CopyOnWriteArrayList<ProcessStateListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int started = 0;

    public static BackgroundStateManager getInstance() {
        return instance;
    }

    /**
     * Skipped when already registered or when the context is not an Application; the count resets
     * because activities started before registration were never counted.
     */
    public synchronized void start() {
        Context context = AppUtils.getContext();
        if (application != null || !(context instanceof Application)) {
            return;
        }
        application = (Application) context;
        started = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void stop() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            application = null;
        }
        listeners.clear();
    }

    public void addListener(ProcessStateListener listener) {
        listeners.addIfAbsent(listener);
    }

    private void notify(int state) {
        for (ProcessStateListener l : listeners) {
            l.onProcessStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the first started activity reports foreground: A starts (1, notify 0), B starts
        // (2), A stops (1), B stops (0, notify 1).
        if (++started == 1) {
            notify(0);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard absorbs stops of activities started before registration, so the count
        // never goes negative.
        if (started > 0 && --started == 0) {
            notify(1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
