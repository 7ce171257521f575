package inner.sdk.core.impl.module.user.impl.login.qr;

import android.app.Activity;

/**
 * Presents a scan-code (QR) login on an activity. Only its creation is offered here.
 */
public final class QRPresenter {
    private QRPresenter() {
    }

    /**
     * Throws IllegalArgumentException without an activity to present on.
     */
    public static QRPresenter create(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("QRPresenter needs an activity");
        }
        return new QRPresenter();
    }
}
