package com.tencent.ysdk.framework.dynamic.manager;

/**
 * The plugin download service (PluginDownloadManager), handed out by YSDKInnerApi.getPluginDownloadApi.
 */
public interface IPluginDownloadApi {
}
