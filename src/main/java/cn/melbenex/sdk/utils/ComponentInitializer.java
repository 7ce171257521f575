/*
 * Fills the shared app, user and role info from an InitParam through one shared instance. init
 * first prepares UserInfo from the context and then runs update. update alone refreshes AppInfo,
 * user info and role info from a newer param, in that order, without repeating the UserInfo.init
 * step.
 */
package cn.melbenex.sdk.utils;

import android.content.Context;

import cn.melbenex.sdk.appinfo.AppInfo;
import cn.melbenex.sdk.appinfo.GameRoleInfo;
import cn.melbenex.sdk.core.appinfo.UserInfo;
import cn.melbenex.sdk.export.InitParam;

/**
 * Fills the app, user and role info from the game's InitParam.
 */
public class ComponentInitializer {
    private static final ComponentInitializer instance = new ComponentInitializer();

    public static ComponentInitializer getInstance() {
        return instance;
    }

    public void init(Context context, InitParam param) {
        UserInfo.init(context);
        update(context, param);
    }

    public void update(Context context, InitParam param) {
        AppInfo.init(context, param);
        UserInfo.update(param);
        GameRoleInfo.update(param);
    }
}
