// Stand-in for the dallevan publishing framework's PermissionCheckResult: the answer to
// FTGameSdk.requestPermissions.
package cn.dallevan.export;

public interface PermissionCheckResult {
    void onAllPermissionGranted();

    void onPermissionDenied();
}
