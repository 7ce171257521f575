/*
 * Checks YSDKApi's version and platform-install answers against Robolectric's package manager. WX
 * is absent by default, and installing a QQ PackageInfo through the shadow makes QQ report as
 * installed with its versionName.
 */
package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * YSDKApi's answers that come from the shell and the package manager (the app's start hands the
 * application to the shell).
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKApiPlatformTest {

    @Test
    public void getVersionAnswersTheShellVersion() {
        assertEquals("1.8.20", YSDKApi.getVersion());
    }

    @Test
    public void absentPlatformIsNotInstalledAndHasNoVersion() {
        assertFalse(YSDKApi.isPlatformInstalled(ePlatform.WX));
        // A platform that is not installed answers an empty version string.
        assertEquals("", YSDKApi.getPlatformAppVersion(ePlatform.WX));
    }

    @Test
    public void installedPlatformAnswersItsVersion() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.versionName = "9.0.8";
        // The PackageInfo is given an ApplicationInfo with the same package name for the shadow's
        // install.
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);

        assertTrue(YSDKApi.isPlatformInstalled(ePlatform.QQ));
        assertEquals("9.0.8", YSDKApi.getPlatformAppVersion(ePlatform.QQ));
        // Installing QQ leaves WX still not installed.
        assertFalse(YSDKApi.isPlatformInstalled(ePlatform.WX));
    }
}
