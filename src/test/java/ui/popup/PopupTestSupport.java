/*
 * Holds the helpers the popup tests share. loggedInGame brings up the stub server and a resumed
 * activity with a QQ login; shown finds a popup among the views Robolectric's window manager
 * holds; event polls the stub server's received reports until one matches. Tests call them in that
 * order: build the game, push a message, find the view, then wait for its reports.
 */
package ui.popup;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;

import stub.YsdkServer;

/** A resumed game activity with a QQ user logged in, the popups on its window and the reports the server got. */
final class PopupTestSupport {
    private PopupTestSupport() {
    }

    /**
     * The server starts first so reports have somewhere to go, and any earlier login is ended so
     * each test logs in afresh. The new activity is handed to the shell as resumed before the QQ
     * login.
     */
    static Activity loggedInGame() {
        YsdkServer.start();
        YSDKApi.logout();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkShell.getInstance().onResume(activity);
        YSDKApi.login(ePlatform.QQ);
        return activity;
    }

    static <T extends View> T shown(Activity activity, Class<T> type) {
        // Runs the tasks now due on the main looper, such as adding or removing a popup, before
        // the window is inspected.
        ShadowLooper.idleMainLooper();
        // The Robolectric shadow lists the views added to this window manager; the first instance
        // of the type wins, and null means none.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** Waits for the report event whose key has the value, and returns its fields. */
    static Map<String, String> event(String name, String key, String value) {
        // Waits for at most 5 s, rescanning every report received so far every 50 ms. The first
        // report whose event name and key value match is returned, so an earlier matching report
        // wins over a later one.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (YsdkServer.Received r : YsdkServer.received()) {
                if (name.equals(r.params.get("event")) && value.equals(r.params.get(key))) {
                    return r.params;
                }
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and falls through to the failure.
                break;
            }
        }
        // fail throws, listing all that was received, so the return after it is never reached.
        fail("no report " + name + " with " + key + "=" + value + " in " + YsdkServer.received());
        return null;
    }
}
