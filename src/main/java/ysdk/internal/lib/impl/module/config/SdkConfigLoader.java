package ysdk.internal.lib.impl.module.config;

import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.config.ConfigStore;

/**
 * Reads the app's YSDK settings (assets/ysdkconf.ini) afresh at init, once the shell has a
 * context.
 */
public final class SdkConfigLoader {
    private static final SdkConfigLoader INSTANCE = new SdkConfigLoader();

    private SdkConfigLoader() {
    }

    public static SdkConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        if (YsdkShell.getInstance().getContext() != null) {
            ConfigStore.load();
        }
    }
}
