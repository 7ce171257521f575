/*
 * Provides the one shared launch gift module, built when the class loads and reached only through
 * getInstance.
 */
package inner.sdk.core.impl.module.launchgift;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;

/**
 * The launch gift module.
 */
public final class LaunchGiftManager implements ILaunchGiftApi {
    private static final LaunchGiftManager INSTANCE = new LaunchGiftManager();

    private LaunchGiftManager() {
    }

    public static LaunchGiftManager getInstance() {
        return INSTANCE;
    }
}
