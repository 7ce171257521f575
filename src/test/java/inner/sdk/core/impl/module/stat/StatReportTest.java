/*
 * Checks that stat events from YSDKApi arrive at YsdkServer as /stat/report requests carrying
 * their parameters. Before each test, YsdkShell's singleton is reset by reflection, the
 * application is set, an activity is built and YsdkServer's received list is cleared, so a test
 * sees only its own events. Sending is asynchronous, so await polls find until the named event
 * appears or about ten seconds pass.
 */
package inner.sdk.core.impl.module.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.shell.framework.YsdkShell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stub.YsdkServer;

/**
 * Stat events reach the YSDK server stand-in through the one sender, with their fields.
 */
@RunWith(RobolectricTestRunner.class)
public class StatReportTest {

    @Before
    public void setUp() throws Exception {
        YsdkServer.start();
        // Robolectric keeps static state between tests: start each one from a fresh shell.
        Field instance = YsdkShell.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The fresh shell gets the application before any activity is created.
        YsdkShell.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        // Cleared after set-up, so requests sent while starting do not count.
        YsdkServer.clear();
    }

    @Test
    public void reportEventSendsTheGamesEventWithItsFields() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "3");
        YSDKApi.reportEvent("Game_Stage_Clear", params, true);

        Map<String, String> event = await("Game_Stage_Clear");
        assertEquals("3", event.get("stage"));
        // ret and open_id were not among the game's params, so the sender adds them to each event.
        assertEquals("0", event.get("ret"));
        assertTrue(event.containsKey("open_id"));
    }

    @Test
    public void eventsWithoutANameAreNotSentAndLateOnesWait() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        YSDKApi.reportEvent("", params, true);
        // false marks Game_Later as not sent at once; it must not have arrived by the time
        // Game_Now does.
        YSDKApi.reportEvent("Game_Later", params, false);
        YSDKApi.reportEvent("Game_Now", params, true);

        // Waiting for Game_Now gives the earlier calls time to send; after that, no received event
        // may be nameless or named Game_Later.
        await("Game_Now");
        for (YsdkServer.Received r : YsdkServer.received()) {
            String name = r.params.get("event");
            assertTrue(name, !name.isEmpty() && !name.equals("Game_Later"));
        }
    }

    @Test
    public void reportGameRoleInfoSendsTheRole() throws Exception {
        HashMap<String, String> expand = new HashMap<>();
        expand.put("vip", "2");
        // Level 30 arrives as the string "30", and the expand map's entries, such as vip, are
        // merged in as top-level params.
        YSDKApi.reportGameRoleInfo("s1", "Server One", "r1", "Hero", 1, 30, 9000, expand);

        Map<String, String> event = await("YSDK_Game_Role_Info");
        assertEquals("s1", event.get("server_id"));
        assertEquals("Hero", event.get("role_name"));
        assertEquals("30", event.get("level"));
        assertEquals("2", event.get("vip"));
    }

    private static Map<String, String> await(String name) throws InterruptedException {
        // Up to 100 tries, 100 ms apart, about 10 seconds in all, before failing with everything
        // received so far.
        for (int i = 0; i < 100; i++) {
            Map<String, String> event = find(name);
            if (event != null) {
                return event;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(name + " not received: " + YsdkServer.received());
    }

    private static Map<String, String> find(String name) {
        for (YsdkServer.Received r : YsdkServer.received()) {
            // Matches only stat report requests, and the first one with the name wins.
            if (r.path.equals("/stat/report") && name.equals(r.params.get("event"))) {
                return r.params;
            }
        }
        return null;
    }
}
