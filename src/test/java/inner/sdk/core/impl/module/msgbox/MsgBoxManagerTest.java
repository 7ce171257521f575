/*
 * Checks how message-box items pushed from MsgBoxService become windows: a TipsView for the TIPS
 * kind and a ForcePopView for the POP kind. setUp logs out, builds an activity and hands it to
 * YsdkShell.onResume, so the views have an activity to attach to. shown() idles the main looper
 * and then lists, in order, the class names of those two view types among the window manager's
 * views; other windows are ignored. The tests vary the login state, the links between a tip and a
 * pop, and the notch setting.
 */
package inner.sdk.core.impl.module.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import inner.sdk.core.impl.module.icon.pop.PendingPopManager;
import stub.MsgBoxService;
import ui.popup.ForcePopView;
import ui.popup.TipsView;

@RunWith(RobolectricTestRunner.class)
public class MsgBoxManagerTest {
    Activity activity;

    @Before
    public void setUp() {
        YSDKApi.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkShell.getInstance().onResume(activity);
    }

    private List<String> shown() {
        // Idling first lets queued show requests reach the window manager before it is read.
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<String> names = new ArrayList<>();
        for (View v : wm.getViews()) {
            if (v instanceof TipsView || v instanceof ForcePopView) {
                names.add(v.getClass().getSimpleName());
            }
        }
        return names;
    }

    @Test
    public void pushedMessagesShowOnceLoggedInAndLogoutDropsWhatWaits() {
        MsgBoxService.push(new MsgItem().setMessageId("m1").setText("dropped").setShowDelaySec(60), MsgBoxService.TIPS);
        MsgBoxService.push(new MsgItem().setMessageId("m2").setTitle("dropped"), MsgBoxService.POP);
        // Pushed while logged out, so nothing shows yet.
        assertTrue(shown().isEmpty());
        // Logging out drops what was waiting, so the later login shows neither m1 nor m2.
        YSDKApi.logout();
        YSDKApi.login(ePlatform.QQ);
        assertTrue(shown().isEmpty());

        MsgBoxService.push(new MsgItem().setMessageId("m3").setText("tip").setShowDelaySec(60), MsgBoxService.TIPS);
        MsgBoxService.push(new MsgItem().setMessageId("m4").setTitle("pop").setText("text"), MsgBoxService.POP);
        // Pushed while logged in, both items show, the tip first, in the order they were added.
        assertEquals("[TipsView, ForcePopView]", shown().toString());
    }

    @Test
    public void aPopLinkedFromATipWaitsForThatTip() {
        String link = "http://127.0.0.1:18765/event";
        // Both items carry the same button URL, and that shared URL links the pop to the tip.
        MsgBoxService.push(new MsgItem().setMessageId("m5").setText("see").setPushButtonUrl(link), MsgBoxService.TIPS);
        MsgBoxService.push(new MsgItem().setMessageId("m6").setTitle("event").setPushButtonUrl(link), MsgBoxService.POP);
        YSDKApi.login(ePlatform.QQ);

        // Only the tip shows; PendingPopManager holds the pop at index 0 under the shared link.
        assertEquals("[TipsView]", shown().toString());
        assertEquals(0, PendingPopManager.getInstance().findPopIndex(link));
    }

    @Test
    public void setNotchSupportLetsTheViewsIntoTheCutout() {
        YSDKApi.login(ePlatform.QQ);
        // The notch setting in force at push time decides each pop's cutout mode, because both
        // pops attach only later, after the setting is back to false: m7 gets SHORT_EDGES and m8
        // gets DEFAULT.
        YSDKApi.setNotchSupport(true);
        MsgBoxService.push(new MsgItem().setMessageId("m7").setTitle("pop"), MsgBoxService.POP);
        YSDKApi.setNotchSupport(false);
        MsgBoxService.push(new MsgItem().setMessageId("m8").setTitle("pop"), MsgBoxService.POP);
        // Called only to idle the looper, so that both pops are attached.
        shown();

        List<Integer> modes = new ArrayList<>();
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof ForcePopView) {
                modes.add(((WindowManager.LayoutParams) v.getLayoutParams()).layoutInDisplayCutoutMode);
            }
        }
        assertEquals("[" + WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES + ", "
                + WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT + "]", modes.toString());
    }
}
