package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.YSDKFrameworkInfo;
import com.tencent.ysdk.shell.framework.settings.ShellConfig;

import java.io.InputStream;
import java.util.Properties;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * What the shell knows of the app hosting it: its manifest settings (ShellConfig) and the channel
 * it was published through. The channel id is the CHANNEL entry of assets/channel.ini, the file a
 * channel packer writes into the apk; an apk without it has no channel id ("").
 */
public final class ShellDelegate {
    public static final String DEFAULT_CHANNEL = "";

    private static final ShellDelegate INSTANCE = new ShellDelegate();

    private ShellConfig config = new ShellConfig(null);
    private String channel;

    private ShellDelegate() {
    }

    public static ShellDelegate getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        Context context = YsdkShell.getInstance().getContext();
        if (context == null) {
            context = activity.getApplicationContext();
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            config = new ShellConfig(info.metaData);
        } catch (Exception e) {
            Logger.exception("YSDK", e);
        }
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

    public synchronized String getHostName() {
        if (channel == null) {
            Context context = YsdkShell.getInstance().getContext();
            if (context == null) {
                return DEFAULT_CHANNEL;
            }
            channel = DEFAULT_CHANNEL;
            try (InputStream is = context.getAssets().open("channel.ini")) {
                Properties prop = new Properties();
                prop.load(is);
                String value = prop.getProperty("CHANNEL", "").trim();
                if (!value.isEmpty()) {
                    channel = value;
                }
            } catch (Exception e) {
                Logger.debug("YSDK", "no channel.ini, default channel");
            }
        }
        return channel;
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
