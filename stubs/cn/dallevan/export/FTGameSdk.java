// Stand-in for the dallevan publishing framework's FTGameSdk: its requestPermissions, which answers
// onAllPermissionGranted when the app holds every permission asked for, else onPermissionDenied.
package cn.dallevan.export;

import android.app.ActivityThread;
import android.content.pm.PackageManager;

public final class FTGameSdk {
    private FTGameSdk() {
    }

    public static void requestPermissions(PermissionCheckResult result, String... permissions) {
        for (String permission : permissions) {
            if (ActivityThread.currentApplication().checkCallingOrSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                result.onPermissionDenied();
                return;
            }
        }
        result.onAllPermissionGranted();
    }
}
