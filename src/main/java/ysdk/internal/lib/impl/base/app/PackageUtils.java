/*
 * Answers a package's version name and whether it is installed, both from one PackageManager
 * lookup in which any failure counts as not installed.
 */
package ysdk.internal.lib.impl.base.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about installed packages: an app that is not installed has version "" and is not
 * installed.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getInfo(context, packageName);
        // An installed package with no versionName also gives "", so "" alone does not show
        // whether a package is missing; isInstalled does.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static boolean isInstalled(Context context, String packageName) {
        return getInfo(context, packageName) != null;
    }

    private static PackageInfo getInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package data. A NameNotFoundException and any
            // RuntimeException from the package manager both become null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
