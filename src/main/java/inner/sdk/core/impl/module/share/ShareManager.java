package inner.sdk.core.impl.module.share;

import android.content.Intent;

import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The share module: it keeps the game's screen capturer (a game drawing on its own surface).
 */
public final class ShareManager implements IShareApi {
    private static final ShareManager INSTANCE = new ShareManager();
    private volatile IScreenImageCapturer capturer;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
        this.capturer = capturer;
    }

    /**
     * No share is started here, so no result is ours.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("YSDK_SHARE", "onActivityResult " + requestCode);
    }
}
