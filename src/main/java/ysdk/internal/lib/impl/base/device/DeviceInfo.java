package ysdk.internal.lib.impl.base.device;

import android.content.Context;
import android.os.Build;

/**
 * The device facts YSDK collects, behind the sensitive permission switch
 * (YSDKApi.setSensitivePermissionSwitchStatus, kept by the shell as its
 * sensitivePermissionAllowed setting).
 * While the switch is off nothing sensitive is read: the model is "". There is no OAID service
 * here, so loadOaid has nothing to load.
 */
public final class DeviceInfo {
    private static volatile boolean enabled;

    private DeviceInfo() {
    }

    /**
     * Until the shell applies its switch (at the end of its init) nothing sensitive is read.
     */
    public static void init(Context appContext) {
        setEnabled(false);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void loadOaid() {
    }

    public static String getModel() {
        return enabled ? Build.MODEL : "";
    }
}
