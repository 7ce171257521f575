/*
 * Provides the one shared cloud settings module, made when the class loads; it declares no methods
 * beyond its instance accessor.
 */
package inner.sdk.core.impl.module.cloud;

import com.tencent.ysdk.module.cloud.ICloudSettingApi;

/**
 * The cloud settings module.
 */
public final class CloudSettingManager implements ICloudSettingApi {
    private static final CloudSettingManager INSTANCE = new CloudSettingManager();

    private CloudSettingManager() {
    }

    public static CloudSettingManager getInstance() {
        return INSTANCE;
    }
}
