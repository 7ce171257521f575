package ysdk.internal.lib.impl.module;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.ArrayList;
import java.util.List;

import inner.sdk.core.impl.module.user.LoginManager;
import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The SDK's modules at init: init() notes which of them are in the app, checkConfig() tells the
 * developer what the app's YSDK settings lack (app ids, offer id, a main activity declared in the
 * manifest). Both only log, but init also starts the cloud-game free-login module in a cloud
 * environment.
 */
public final class ModuleManager {
    private static final String TAG = "YSDK_MODULE";
    private static final String[] MODULES = {
            "inner.sdk.core.impl.module.user.LoginManager",
            "inner.sdk.core.impl.module.pay.PayManager",
            "inner.sdk.core.impl.module.antiaddiction.AntiAddictManager",
            "inner.sdk.core.impl.module.msgbox.MsgBoxManager",
            "inner.sdk.core.impl.module.share.ShareManager",
            "inner.sdk.core.impl.module.icon.IconManager",
            "inner.sdk.core.impl.module.user.impl.freelogin.FreeLoginUserManager",
    };
    private static final ModuleManager INSTANCE = new ModuleManager();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        YsdkShell shell = YsdkShell.getInstance();
        List<String> present = new ArrayList<String>();
        for (String module : MODULES) {
            if (shell.isAvailable(module)) {
                present.add(module.substring(module.lastIndexOf('.') + 1));
            }
        }
        Logger.debug(TAG, "modules " + present);
        LoginManager.getInstance().cloudModule();
    }

    public void checkConfig() {
        YsdkShell shell = YsdkShell.getInstance();
        List<String> missing = new ArrayList<String>();
        if (TextUtils.isEmpty(shell.getQqAppId())) {
            missing.add("QQ_APP_ID");
        }
        if (TextUtils.isEmpty(shell.getWxAppId())) {
            missing.add("WX_APP_ID");
        }
        if (TextUtils.isEmpty(shell.getOfferId())) {
            missing.add("OFFER_ID");
        }
        if (!TextUtils.isEmpty(shell.getMainActivityName()) && !shell.isMainActivityRegistered()) {
            missing.add("main activity " + shell.getMainActivityName());
        }
        for (String name : missing) {
            Logger.warn(TAG, "ysdkconf.ini / manifest lacks " + name);
        }
    }
}
