package com.tencent.ysdk.framework;

/**
 * Version of the framework (host) the YSDK plugin runs in.
 */
public final class YSDKFrameworkInfo {
    public static final int YSDK_PLUGIN_HOST_VERSION = 1;

    private YSDKFrameworkInfo() {
    }
}
