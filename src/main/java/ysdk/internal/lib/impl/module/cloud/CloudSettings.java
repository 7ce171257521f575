/*
 * Pulls this app's server settings with a GET and keeps the raw answer in the YSDK preferences.
 * The request carries the platform and open id of the current login record in its common params. A
 * success replaces the stored JSON string under key_cloud_settings, while a failure only logs, so
 * the last stored settings stay.
 */
package ysdk.internal.lib.impl.module.cloud;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.http.HttpRequest;

import inner.sdk.core.impl.module.user.LoginManager;
import sdk.shell.plugin.impl.common.json.BaseResponse;
import ysdk.internal.lib.impl.base.log.Logger;
import ysdk.internal.lib.impl.base.prefs.PrefsStore;

/**
 * The settings the YSDK server gives this app: pullCloudSettings asks {YSDK_URL}/conf/settings
 * for them (type 0: all) and keeps the answer in the YSDK preferences (key_cloud_settings).
 */
public final class CloudSettings {
    private static final String PATH = "/conf/settings";
    private static final String KEY = "key_cloud_settings";
    private static final CloudSettings INSTANCE = new CloudSettings();

    private CloudSettings() {
    }

    public static CloudSettings getInstance() {
        return INSTANCE;
    }

    public void pullCloudSettings(final int type) {
        // getLoginRecord fills record and returns the platform code. The open id is therefore read
        // only after that call has filled it.
        final UserLoginRet record = new UserLoginRet();
        final ePlatform platform = ePlatform.getEnum(LoginManager.getInstance().getLoginRecord(record));
        final String openId = record.open_id;
        new HttpRequest(PATH) {
            {
                // This initializer of the anonymous request runs before send(), so the request is
                // a GET from the start.
                isGet = true;
            }

            @Override
            protected String getUrl() {
                try {
                    // With type 0 the URL becomes the path URL, then "?type=0", then the common
                    // parameters.
                    return getPathUrl() + "?type=" + type + getCommonParams(platform, openId);
                } catch (Exception ex) {
                    // An exception while building the URL is kept inside getUrl, which answers ""
                    // instead.
                    return "";
                }
            }

            @Override
            protected void onResponse(int ret, BaseResponse response) {
                // toString re-serializes the whole reply object, and put overwrites any earlier
                // value under the key.
                PrefsStore.put(KEY, response.toString());
                Logger.debug("YSDK_CLOUD", "settings " + response);
            }

            @Override
            protected void onFailure(int ret, String msg) {
                Logger.warn("YSDK_CLOUD", "settings not pulled: " + ret + " " + msg);
            }
        }.send();
    }
}
