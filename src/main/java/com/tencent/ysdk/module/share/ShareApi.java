/*
 * Game-facing share entry: each method looks up the module instance and forwards to it, dropping
 * the call when the lookup yields nothing.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * Entry to the share module: forwards to the module instance that
 * YSDKInnerApi.getShareApiInstance hands out. Does nothing when there is none.
 */
public final class ShareApi implements IShareApi {
    private static final ShareApi INSTANCE = new ShareApi();

    private ShareApi() {
    }

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the module through YSDKDynamicUtil by reflection on each call; any exception, such
     * as a missing class or method, is printed and becomes null.
     */
    private static IShareApi module() {
        try {
            return (IShareApi) YSDKDynamicUtil.invoke("getShareApiInstance");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A fresh lookup each call, so an instance that becomes available later is still reached.
        IShareApi api = module();
        if (api != null) {
            api.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        IShareApi api = module();
        if (api != null) {
            api.setScreenCapturer(capturer);
        }
    }
}
