package com.tencent.ysdk.framework.dynamic.manager;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;

/**
 * The YSDK plugin is built into the app, so the loaded plugin is the host's own version.
 */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int getLoadedPluginVersion() {
        return YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
    }
}
