package inner.sdk.core.impl.module.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.shell.framework.YsdkShell;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The share module. A shared screenshot comes from the game's capturer when it set one (a game
 * drawing on its own surface), else from the current activity's views.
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

    /**
     * null when there is neither a capturer nor a laid-out current activity.
     */
    public Bitmap captureScreen() {
        IScreenImageCapturer game = this.capturer;
        if (game != null) {
            return game.captureImage();
        }
        Activity activity = YsdkShell.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
