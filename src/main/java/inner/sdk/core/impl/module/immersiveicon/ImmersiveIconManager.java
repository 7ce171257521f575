package inner.sdk.core.impl.module.immersiveicon;

import android.text.TextUtils;

import com.tencent.ysdk.module.immersiveicon.IImmersiveIconApi;
import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.web.LinkOpener;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The immersive icon module: its features are pages of the YSDK server. "bbs" opens the game's
 * forum; any other feature name is logged and ignored, as is a call before the server is known.
 */
public final class ImmersiveIconManager implements IImmersiveIconApi {
    static final String FEATURE_BBS = "bbs";
    private static final ImmersiveIconManager INSTANCE = new ImmersiveIconManager();

    private ImmersiveIconManager() {
    }

    public static ImmersiveIconManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void performFeature(String feature) {
        YsdkShell shell = YsdkShell.getInstance();
        String server = shell.getContext() == null ? "" : shell.getServerUrl();
        if (!FEATURE_BBS.equals(feature) || TextUtils.isEmpty(server)) {
            Logger.warn("YSDK_ICON", "performFeature ignored: " + feature);
            return;
        }
        String url = server + "/bbs?appid=" + shell.getQqAppId();
        LinkOpener.open(shell.getContext(), url, 0);
    }
}
