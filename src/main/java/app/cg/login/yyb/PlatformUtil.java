package app.cg.login.yyb;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * Cloud login modes. Free login (the YSDK's own free-login account) uses the free-login platform's
 * value, so a platform value can be checked the same way; platform free login means the cloud
 * platform signed the user in itself.
 */
public class PlatformUtil {
    private static final int LOGIN_MODE_PLATFORM_FREE_LOGIN = 9;

    public static boolean isFreeLogin(int mode) {
        return mode == ePlatform.FreeLogin.val();
    }

    public static boolean isPlatformFreeLogin(int mode) {
        return mode == LOGIN_MODE_PLATFORM_FREE_LOGIN;
    }
}
