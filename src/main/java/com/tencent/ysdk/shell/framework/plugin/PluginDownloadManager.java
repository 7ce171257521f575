package com.tencent.ysdk.shell.framework.plugin;

import com.tencent.ysdk.framework.dynamic.manager.IPluginDownloadApi;

/**
 * The plugin download service. The plugin is built into this app, so there is nothing to
 * download.
 */
public final class PluginDownloadManager implements IPluginDownloadApi {
    private static final PluginDownloadManager INSTANCE = new PluginDownloadManager();

    private PluginDownloadManager() {
    }

    public static PluginDownloadManager getInstance() {
        return INSTANCE;
    }
}
