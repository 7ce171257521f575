package cn.dallevan.base;

import android.app.Activity;

import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.param.SDKParams;

/**
 * An SDK of the publishing framework: the framework itself (a channel's parent) or a channel.
 */
public interface ISdk {

    void init(Activity activity, SDKParams sdkParams);

    void login(Activity activity, SDKParams sdkParams);

    void logout(Activity activity, SDKParams sdkParams);

    void exit(Activity activity, SDKParams sdkParams);

    void call(String methodName, Activity activity, SDKParams sdkParams);

    void setRoleData(Activity activity, SDKParams roleSDKParams);

    void pay(Activity activity, SDKParams payParams);

    void checkProtocol() throws IllegalArgumentException;

    IActivityLifeCycle lifeCycle();
}
