/*
 * Checks the tips banner that the stub MsgBoxService shows for a TIPS message. It checks its width
 * in portrait and landscape, and that it closes by itself after showDelaySec when there is no
 * link. It also checks the check button that opens a link, a tap that brings up a popup held
 * pending, and the close button. Each path is checked through the reports the stub server gets:
 * close_type 2 for the timed close and 1 for the button; click_type 1 without a link and 2 with
 * the check button; and Url_Result 4 or 1.
 */
package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ui.popup.PopupTestSupport.event;
import static ui.popup.PopupTestSupport.shown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import common.res.ResourceIds;
import inner.sdk.core.impl.module.icon.pop.PendingPopManager;
import stub.MsgBoxService;

@RunWith(RobolectricTestRunner.class)
public class TipsViewTest {
    /**
     * Only compared with the data of the started intent, never opened by the test.
     */
    private static final String LINK = "http://127.0.0.1:18765/news";
    private Activity activity;

    @Before
    public void setUp() {
        activity = PopupTestSupport.loggedInGame();
    }

    private TipsView push(MsgItem item) {
        MsgBoxService.push(item, MsgBoxService.TIPS);
        return shown(activity, TipsView.class);
    }

    /**
     * These ids are full resource names with no prefix, unlike the popup test's.
     */
    private static View find(View tips, String id) {
        return tips.findViewById(ResourceIds.getViewId(id));
    }

    @Test
    public void layoutFollowsTheOrientation() {
        // The 60 s delay keeps the tip from closing by itself, because the looper's clock only
        // moves when a test idles it for a time.
        TipsView portrait = push(new MsgItem().setMessageId("t-port").setText("a").setShowDelaySec(60));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, find(portrait, "ysdk_msg_box_tips").getLayoutParams().width);
        // The portrait tip is removed first, so the next shown call cannot find it.
        portrait.removeSelf();

        // The "+land" qualifier applies to activities built after it, so a new activity is built
        // and handed to the shell, and the next tip attaches to that landscape window.
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YsdkShell.getInstance().onResume(activity);
        TipsView landscape = push(new MsgItem().setMessageId("t-land").setText("b").setShowDelaySec(60));
        // Landscape gives the tip WRAP_CONTENT width, where portrait gave MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, find(landscape, "ysdk_msg_box_tips").getLayoutParams().width);
    }

    @Test
    public void withoutALinkItShowsTheTextAndClosesItselfAfterTheDelay() {
        TipsView tips = push(new MsgItem().setMessageId("t-auto").setText("hello").setShowDelaySec(3));
        TextView content = (TextView) find(tips, "ysdk_msg_box_tips_content");
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("hello", content.getText().toString());
        // With no link the text shows and the check button is gone.
        assertEquals(View.GONE, find(tips, "ysdk_msg_box_tips_check_button").getVisibility());

        // 2900 ms is still under the 3 s delay, so the tip must stay. Another 200 ms brings the
        // time to 3100 ms, after which it must be gone, which pins the timed close between those
        // two times.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNotNull(shown(activity, TipsView.class));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(shown(activity, TipsView.class));
        // A timed close reports close_type 2, a tip click of type 1 and a URL result of 4.
        assertEquals("2", event("YSDK_MsgBox_Close", "msg_id", "t-auto").get("close_type"));
        assertEquals("1", event("YSDK_MsgBox_TIP_CLICK", "pushId", "t-auto").get("click_type"));
        assertEquals("4", event("YSDK_MsgBox_Url_Result", "msg_id", "t-auto").get("result"));
    }

    @Test
    public void withALinkTheCheckButtonOpensIt() {
        TipsView tips = push(new MsgItem().setMessageId("t-link").setText("news").setPushButtonText("See")
                .setPushButtonUrl(LINK).setShowDelaySec(60));
        TextView check = (TextView) find(tips, "ysdk_msg_box_tips_check_button");
        assertEquals("See", check.getText().toString());
        // With a link the roles swap: the check button shows the button text and the content text
        // is gone.
        assertEquals(View.GONE, find(tips, "ysdk_msg_box_tips_content").getVisibility());

        check.performClick();
        assertNull(shown(activity, TipsView.class));
        assertEquals(LINK, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Only the presence of the check report is asserted; event fails if none comes within 5 s.
        event("YSDK_MsgBox_Check", "msg_id", "t-link");
        assertEquals("2", event("YSDK_MsgBox_TIP_CLICK", "pushId", "t-link").get("click_type"));
        // Opening the link reports URL result 1.
        assertEquals("1", event("YSDK_MsgBox_Url_Result", "msg_id", "t-link").get("result"));
    }

    @Test
    public void aTapOnTheTipShowsThePendingPopWithItsLink() {
        // Both messages are pushed while logged out, so nothing appears until the login. After it,
        // only the tip is shown and the popup is not.
        YSDKApi.logout();
        MsgBoxService.push(new MsgItem().setMessageId("t-pop").setText("see").setPushButtonUrl(LINK), MsgBoxService.TIPS);
        MsgBoxService.push(new MsgItem().setMessageId("p-tip").setTitle("event").setPushButtonUrl(LINK), MsgBoxService.POP);
        YSDKApi.login(ePlatform.QQ);
        TipsView tips = shown(activity, TipsView.class);
        assertNull(shown(activity, ForcePopView.class));

        // A tap on the tip's body closes the tip and shows the pending popup. findPopIndex then
        // gives -1 for LINK, meaning the pending list no longer holds that link's popup.
        find(tips, "ysdk_msg_box_tips").performClick();
        assertNull(shown(activity, TipsView.class));
        assertNotNull(shown(activity, ForcePopView.class));
        assertEquals(-1, PendingPopManager.getInstance().findPopIndex(LINK));
        event("YSDK_MsgBox_Check", "msg_id", "t-pop");
    }

    @Test
    public void theCloseButtonRemovesItRunsTheBubbleCommandAndReports() {
        final AtomicInteger bubbles = new AtomicInteger();
        TipsView tips = push(new MsgItem().setMessageId("t-close").setText("x").setPushButtonUrl(LINK)
                .setShowDelaySec(60).setBubbleCommand(bubbles::incrementAndGet));

        // The close button runs the bubble command exactly once and reports close_type 1. It also
        // reports a show duration that parses as an int no less than 0.
        find(tips, "ysdk_msg_box_tips_close_button").performClick();
        assertNull(shown(activity, TipsView.class));
        assertEquals(1, bubbles.get());
        assertEquals("1", event("YSDK_MsgBox_Close", "msg_id", "t-close").get("close_type"));
        assertTrue(Integer.parseInt(event("YSDK_MsgBox_Show_Duration", "msg_id", "t-close").get("duration")) >= 0);
    }
}
