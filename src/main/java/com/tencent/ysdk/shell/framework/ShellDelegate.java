package com.tencent.ysdk.shell.framework;

import android.app.Activity;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.shell.framework.settings.ShellConfig;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * What the shell knows of the app hosting it: its settings (ShellConfig) and the channel it was
 * published through. Nothing in this app names a channel, so the channel id is "".
 */
public final class ShellDelegate {
    private static final ShellDelegate INSTANCE = new ShellDelegate();

    private final ShellConfig config = new ShellConfig();

    private ShellDelegate() {
    }

    public static ShellDelegate getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Logger.debug("YSDK", "channel " + getHostName());
    }

    /**
     * Whether the named class (a module, or an optional library) is in the app.
     */
    public boolean isAvailable(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public String getHostName() {
        return "";
    }

    /**
     * The channel the reports name.
     */
    public String getSdkChannel() {
        return getHostName();
    }

    public ShellConfig getConfig() {
        return config;
    }

    public int getVersionCode() {
        return YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION;
    }

    /**
     * The shell's build tag.
     */
    public String getSdkFlag() {
        return YsdkShell.getInstance().getTag();
    }
}
