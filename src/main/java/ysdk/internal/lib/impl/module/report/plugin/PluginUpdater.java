package ysdk.internal.lib.impl.module.report.plugin;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The plugin update check at init. The YSDK plugin is built into this app (no plugin download),
 * so it notes the loaded version and ends.
 */
public final class PluginUpdater {
    private static final PluginUpdater INSTANCE = new PluginUpdater();

    private PluginUpdater() {
    }

    public static PluginUpdater getInstance() {
        return INSTANCE;
    }

    public void start() {
        Logger.debug("YSDK_PLUGIN", "plugin " + PluginManager.getInstance().getLoadedPluginVersion()
                + " built in, no update");
    }
}
