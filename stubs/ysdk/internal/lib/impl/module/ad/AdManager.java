// Stand-in for YSDK's ad module (its ad service cannot be had here): init does nothing but note
// that there are no ads.
package ysdk.internal.lib.impl.module.ad;

import ysdk.internal.lib.impl.base.log.Logger;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Logger.debug("YSDK_AD", "no ad service");
    }
}
