/*
 * Dispatches a bus event by reflection: each call scans the methods, runs every one whose
 * @Subscribe event matches, and fills its arguments by type from the params. Several handlers for
 * one event all run, and one whose body throws is logged while the scan goes on.
 */
package cn.dallevan.base.event;

import android.app.Activity;
import android.util.Log;

import cn.dallevan.base.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Receives bus events and hands each to the receiver's methods annotated with
 * {@code @Subscribe(event = ...)}. A handler may take any of (Activity, SDKParams), in any
 * order: the Activity is the params' "activityMain" (null when absent).
 */
public abstract class BaseReceiver {

    public static final String KEY_ACTIVITY = "activityMain";

    public void onEvent(int event, SDKParams params) {
        Object act = params.get(KEY_ACTIVITY);
        Activity activity = act instanceof Activity ? (Activity) act : null;
        // getDeclaredMethods covers only the runtime class itself, so handlers declared in a
        // superclass are never found, and the order handlers run in is not fixed.
        for (Method method : getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe == null || subscribe.event() != event) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (Activity.class.isAssignableFrom(types[i])) {
                    args[i] = activity;
                } else if (types[i] == SDKParams.class) {
                    args[i] = params;
                } else {
                    // An unsupported parameter type throws out of onEvent, so handlers later in
                    // the scan do not run for this event.
                    throw new IllegalArgumentException("@Subscribe method " + method.getName()
                            + " takes " + types[i].getName());
                }
            }
            try {
                method.setAccessible(true);
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                // Logs the handler's own exception, unwrapped from the reflection wrapper.
                Log.e("BaseReceiver", "event " + event + " handler " + method.getName() + " failed", e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("BaseReceiver", "event " + event + " handler " + method.getName() + " not accessible", e);
            }
        }
    }
}
