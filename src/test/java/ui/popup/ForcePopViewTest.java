/*
 * Checks the forced popup that the stub MsgBoxService shows for a POP message. It checks the
 * title, text, button and banner it displays, and the four ways it closes, each with its own
 * click_type in the YSDK_MsgBox_POP_CLICK report: 1 for the close icon, 2 for the button, 3 for a
 * tap outside and 4 for the back key. Every test starts from the logged-in game that
 * PopupTestSupport builds. It pushes a message, takes the popup from the activity's window, acts
 * on it, and then waits for the reports that reach the stub server.
 */
package ui.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ui.popup.PopupTestSupport.event;
import static ui.popup.PopupTestSupport.shown;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.module.msgbox.MsgItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import common.res.ResourceIds;
import stub.MsgBoxService;

@RunWith(RobolectricTestRunner.class)
public class ForcePopViewTest {
    /**
     * The tests never open this link; they only check that it arrives unchanged as the data of the
     * intent the button starts.
     */
    private static final String LINK = "http://127.0.0.1:18765/event";
    private Activity activity;

    @Before
    public void setUp() {
        activity = PopupTestSupport.loggedInGame();
    }

    /**
     * shown idles the main looper before it looks, so the popup the push posted is attached by
     * then; null means no ForcePopView is on the window.
     */
    private ForcePopView push(MsgItem item) {
        MsgBoxService.push(item, MsgBoxService.POP);
        return shown(activity, ForcePopView.class);
    }

    /**
     * Ids are resolved by name at run time under a fixed prefix, so "xx" looks up
     * com_tencent_ysdk_icon_forcepop_xx.
     */
    private static View find(ForcePopView pop, String id) {
        return pop.findViewById(ResourceIds.getViewId("com_tencent_ysdk_icon_forcepop_" + id));
    }

    @Test
    public void itShowsTitleTextButtonAndBanner() throws Exception {
        // The banner is a file: URI to the app icon in the source tree, so this test relies on
        // running from the project root.
        String banner = new File("src/main/res/drawable/app_icon.png").toURI().toString();
        ForcePopView pop = push(new MsgItem().setMessageId("p-show").setTitle("Event").setText("Come and play")
                .setPushButtonText("Go").setBgPicUrl(banner));

        assertEquals("Event", ((TextView) find(pop, "title")).getText().toString());
        assertEquals("Come and play", ((TextView) find(pop, "content")).getText().toString());
        assertEquals("Go", ((Button) find(pop, "button")).getText().toString());
        ImageView bannerView = (ImageView) find(pop, "banner");
        // The picture-load report is awaited first; the drawable may still be set later on the
        // main thread.
        event("YSDK_MsgBox_Pic_Load", "msg_id", "p-show");
        // Polls at most 100 rounds of 20 ms, about 2 s, and idles the main looper each round so a
        // load result posted back to it can set the drawable.
        for (int i = 0; i < 100 && bannerView.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(bannerView.getDrawable());
    }

    @Test
    public void theCloseIconRunsTheBubbleCommandAndReports() {
        final AtomicInteger bubbles = new AtomicInteger();
        ForcePopView pop = push(new MsgItem().setMessageId("p-close").setBubbleCommand(bubbles::incrementAndGet));

        find(pop, "xx").performClick();
        assertNull(shown(activity, ForcePopView.class));
        assertEquals(1, bubbles.get());
        // The close icon reports click_type 1 under pushId, not msg_id.
        assertEquals("1", event("YSDK_MsgBox_POP_CLICK", "pushId", "p-close").get("click_type"));
    }

    @Test
    public void theButtonOpensTheLink() {
        ForcePopView pop = push(new MsgItem().setMessageId("p-link").setPushButtonUrl(LINK));

        ((Button) find(pop, "button")).performClick();
        assertNull(shown(activity, ForcePopView.class));
        // Robolectric records started activities, and getNextStartedActivity takes the oldest one
        // still unread; its data must be LINK.
        assertEquals(LINK, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("2", event("YSDK_MsgBox_POP_CLICK", "pushId", "p-link").get("click_type"));
    }

    @Test
    public void theBackKeyAndATapOutsideCloseIt() {
        ForcePopView back = push(new MsgItem().setMessageId("p-back"));
        // A single ACTION_DOWN of the back key is enough to close the popup.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shown(activity, ForcePopView.class));
        assertEquals("4", event("YSDK_MsgBox_POP_CLICK", "pushId", "p-back").get("click_type"));

        ForcePopView outside = push(new MsgItem().setMessageId("p-out"));
        // A click on the inner layout must leave the popup open; only a click on the popup's own
        // root view, outside that layout, closes it.
        find(outside, "layout").performClick();
        assertNotNull(shown(activity, ForcePopView.class));
        outside.performClick();
        assertNull(shown(activity, ForcePopView.class));
        assertEquals("3", event("YSDK_MsgBox_POP_CLICK", "pushId", "p-out").get("click_type"));
    }
}
