package inner.sdk.core.impl.common.device;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.UUID;

import ysdk.internal.lib.impl.base.device.DeviceInfo;

/**
 * The device facts the SDK shows: model, screen orientation and the device id (QIMEI). Without
 * the QIMEI service here, the id is a random UUID made once per installation and kept in the
 * app's preferences: QIMEI36 is the UUID, QIMEI its hex digits. The id is a sensitive
 * fact: "" while the sensitive permission switch (DeviceInfo) is off.
 */
public final class DisplayUtils {
    private static final String PREFS = "ysdk_device";
    private static final String KEY_QIMEI36 = "qimei36";

    private DisplayUtils() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or _LANDSCAPE (2); 0 without an activity.
     */
    public static int getOrientation(Activity activity) {
        return activity == null ? Configuration.ORIENTATION_UNDEFINED
                : activity.getResources().getConfiguration().orientation;
    }

    /**
     * "" before the SDK has a context.
     */
    public static String getQimei36() {
        Context context = YsdkShell.getInstance().getContext();
        if (context == null || !DeviceInfo.isEnabled()) {
            return "";
        }
        synchronized (DisplayUtils.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_QIMEI36, "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_QIMEI36, id).apply();
            }
            return id;
        }
    }

    public static String getQimei() {
        return getQimei36().replace("-", "");
    }
}
