package com.tencent.tmgp.szgd;

import android.app.Application;
import android.util.Log;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.framework.dynamic.manager.LoadedPluginInfo;

/**
 * The app's own start: at launch it hands the application to the YSDK shell
 * (YSDKInnerApi.init(Application, LoadedPluginInfo), reached as every YSDK call is), which then
 * follows the activities and waits for the game's YSDKApi.init.
 */
public class SzgdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            YSDKDynamicUtil.invoke("init", this, new LoadedPluginInfo(this));
        } catch (Exception e) {
            Log.e("SzgdApplication", "YSDK init failed", e);
        }
    }
}
