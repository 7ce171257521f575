package ysdk.internal.lib.impl.base.device;

import android.content.Context;
import android.os.Build;

/**
 * The device facts YSDK collects, behind the sensitive permission switch
 * (YSDKApi.setSensitivePermissionSwitchStatus, kept by the shell as its cloud-enabled setting).
 * While the switch is off nothing sensitive is read: the model and the OAID are "". There is no
 * OAID service here: with the switch on, the OAID is the device's ANDROID_ID.
 */
public final class DeviceInfo {
    private static Context context;
    private static volatile boolean enabled;
    private static volatile String oaid = "";

    private DeviceInfo() {
    }

    /**
     * Until the shell applies its switch (at the end of its init) nothing sensitive is read.
     */
    public static void init(Context appContext) {
        setEnabled(false);
        if (appContext != null) {
            context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        }
    }

    /**
     * Turning the switch off forgets the OAID read before.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
        if (!enable) {
            oaid = "";
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void loadOaid() {
        if (!enabled || context == null) {
            return;
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        oaid = id == null ? "" : id;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getModel() {
        return enabled ? Build.MODEL : "";
    }
}
