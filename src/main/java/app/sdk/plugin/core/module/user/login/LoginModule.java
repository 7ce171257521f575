/*
 * Contract a login implementation fulfils: ways to start a login (fresh, from the local, launch or
 * cloud record, in the background or for a given platform), logout, the current and launch
 * records, a user listener, relation queries, and hooks for wakeup intents and activity results.
 */
package app.sdk.plugin.core.module.user.login;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * A login module: what LoginManager routes to it.
 */
public interface LoginModule {
    void login();

    void loginWithLocalRecord(boolean checkExpiration);

    void loginAsyncInBackground();

    void loginWithLaunchRecord();

    boolean loginWith(ePlatform platform);

    void loginWithCloudRecord(UserLoginRet ybRet);

    void logout();

    UserLoginRet getLoginRecord();

    UserLoginRet getLaunchRecord();

    void setUserListener(UserListener listener);

    void queryUserInfo(UserRelationListener listener);

    WakeupRet handleIntent(Intent intent);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    Object getPlatformObject();
}
