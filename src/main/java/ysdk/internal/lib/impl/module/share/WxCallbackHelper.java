package ysdk.internal.lib.impl.module.share;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * Tells WeChat's answers to a share (the WeChat SDK's intent with command "send message to WX")
 * from the other intents, which go to login. A share answer is taken here and logged.
 */
public final class WxCallbackHelper {
    private static final String KEY_COMMAND = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final WxCallbackHelper INSTANCE = new WxCallbackHelper();

    private WxCallbackHelper() {
    }

    public static WxCallbackHelper getInstance() {
        return INSTANCE;
    }

    public boolean checkWXCallBack(Intent intent) {
        if (intent == null
                || intent.getIntExtra(KEY_COMMAND, ConstantsAPI.COMMAND_UNKNOWN) != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            return false;
        }
        Logger.debug("YSDK_SHARE", "wx share answer " + intent.getIntExtra(KEY_ERR_CODE, 0));
        return true;
    }
}
