package com.tencent.ysdk.framework.dynamic.manager;

import android.content.Context;

/**
 * What the app hands to YSDKInnerApi.init(Application, LoadedPluginInfo): the plugin's context,
 * or null to use the application context.
 */
public class LoadedPluginInfo {
    public Context mPluginContext;

    public LoadedPluginInfo(Context pluginContext) {
        this.mPluginContext = pluginContext;
    }
}
