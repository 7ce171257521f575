/*
 * Provides the one shared floating icon module, made when the class loads and reached only through
 * getInstance.
 */
package inner.sdk.core.impl.module.icon;

import com.tencent.ysdk.module.icon.IIconApi;

/**
 * The floating icon module.
 */
public final class IconManager implements IIconApi {
    private static final IconManager INSTANCE = new IconManager();

    private IconManager() {
    }

    public static IconManager getInstance() {
        return INSTANCE;
    }
}
