package com.tencent.ysdk.module.immersiveicon;

import com.tencent.ysdk.framework.dynamic.YSDKDynamicUtil;

/**
 * The game's entry to the immersive icon module: forwards to the module instance that
 * YSDKInnerApi.getImmersiveIconApiInstance hands out. Does nothing when there is none.
 */
public final class ImmersiveIconApi implements IImmersiveIconApi {
    private static final ImmersiveIconApi INSTANCE = new ImmersiveIconApi();

    private ImmersiveIconApi() {
    }

    public static ImmersiveIconApi getInstance() {
        return INSTANCE;
    }

    @Override
    public void performFeature(String feature) {
        try {
            IImmersiveIconApi api = (IImmersiveIconApi) YSDKDynamicUtil.invoke("getImmersiveIconApiInstance");
            if (api != null) {
                api.performFeature(feature);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
