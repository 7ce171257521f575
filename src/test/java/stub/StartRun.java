/*
 * Runs the app once under Robolectric and prints its state instead of asserting anything. It
 * starts YsdkServer, builds GameActivity and lets pending work settle. It then prints whether
 * YsdkShell reports the SDK as initialised, along with every text on the screen. Next it logs in
 * through game.host and prints the latest dialog if it is still showing, the latest toast, the
 * host's event ids and the requests YsdkServer received.
 */
package stub;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not part of the test suite): launches the app under Robolectric as
 * Android would (SzgdApplication, then the launcher activity), logs in, and prints what the screen
 * shows, the events the channel publishes and what reached the YSDK server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws Exception {
        YsdkServer.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle();
        System.out.println("ysdk initialised: " + YsdkShell.getInstance().isSdkInited());
        System.out.println("screen: " + texts(game.getWindow().getDecorView()));
        game.host.login();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, since a dismissed one can remain the
        // latest.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("events: " + game.host.eventIds());
        System.out.println("server received: " + YsdkServer.received());
    }

    /**
     * Idles the main looper ten times, 100 ms apart, about one second in all, so that work posted
     * from other threads gets run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    /**
     * Walks the view tree depth first and appends each non-empty TextView text in brackets, so a
     * title followed by a button gives [Title][Button].
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
