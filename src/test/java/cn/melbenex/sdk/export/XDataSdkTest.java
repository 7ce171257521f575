/*
 * Drives the shared XDataSdk through session start, event commits, filtering, heartbeat, stat
 * info, config updates and teardown, and checks what reaches the local YsdkServer. Before each
 * test, setUp starts and clears the server, ends any session an earlier test left open, and points
 * a fresh AgaConfig at /xdata/. Uploads are read back through logs, which flattens each request
 * body into JSON logs, and waitFor, which polls logs until a deadline. Uploads are asynchronous,
 * so checks that an event is absent first wait for a later event and then sleep a little longer.
 */
package cn.melbenex.sdk.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.YsdkServer;

/** The XData SDK through XDataSdk.getInstance(), uploading to the YSDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XDataSdkTest {
    private static final String XDATA = YsdkServer.URL + "/xdata/";
    /**
     * The test only ever reaches the SDK through getInstance, so any session left running by an
     * earlier test has to be ended in setUp.
     */
    private final IXDataSdk sdk = XDataSdk.getInstance();
    private AgaConfig config;

    @Before
    public void setUp() {
        YsdkServer.start();
        YsdkServer.clear();
        sdk.onDestroy(); // an earlier test's host may have left the SDK started with its own app
        config = new AgaConfig();
        config.apiServer = XDATA;
        // Each test starts in the foreground state, whatever the background test before it left,
        // so heartbeats are free to run.
        sdk.onForegroundStateChanged(true);
    }

    @After
    public void tearDown() {
        sdk.onDestroy();
    }

    /**
     * Builds a valid InitParam; tests null out or blank single fields of it to reach onCreate's
     * argument checks.
     */
    private static InitParam param(String appId) {
        InitParam p = new InitParam();
        p.context = RuntimeEnvironment.getApplication();
        p.appId = appId;
        p.bizSrc = "ysdk";
        return p;
    }

    /** Logs named event received under path, each with its request's query fields added. */
    private static List<JSONObject> logs(String path, String event) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (YsdkServer.Received r : YsdkServer.received()) {
            String body = r.body.trim();
            // Requests outside the path prefix and requests with blank bodies carry no logs and
            // are skipped.
            if (!r.path.startsWith(path) || body.isEmpty()) {
                continue;
            }
            // A body may hold an array of logs or a single object; a lone object is wrapped in a
            // one-element array so both shapes go through the same loop.
            JSONArray all = body.startsWith("[") ? new JSONArray(body) : new JSONArray().put(new JSONObject(body));
            for (int i = 0; i < all.length(); i++) {
                JSONObject log = all.getJSONObject(i);
                if (event.equals(log.optString("event"))) {
                    // Query fields are copied only where the log lacks that key, so a field in the
                    // body wins over one of the same name in the URL.
                    for (Map.Entry<String, String> e : r.params.entrySet()) {
                        if (!log.has(e.getKey())) {
                            log.put(e.getKey(), e.getValue());
                        }
                    }
                    // Matches are collected in the order the server received them, then in each
                    // body's array order, so get(0) is the earliest.
                    out.add(log);
                }
            }
        }
        return out;
    }

    private static JSONObject waitFor(String path, String event, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        List<JSONObject> found;
        // Logs are rebuilt from everything received on each 50 ms poll; past the deadline the test
        // fails and prints every request received, to show what did arrive.
        while ((found = logs(path, event)).isEmpty()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + event + " in " + YsdkServer.received());
            }
            Thread.sleep(50);
        }
        return found.get(0);
    }

    private static JSONObject waitFor(String event) throws Exception {
        // Defaults to the /xdata/ path and a 5 s deadline.
        return waitFor("/xdata/", event, 5000);
    }

    @Test
    public void onCreateChecksParamsFillsAppInfoAndUploadsStartupOnce() throws Exception {
        InitParam noContext = param("app1");
        noContext.context = null;
        InitParam noBizSrc = param("app1");
        noBizSrc.bizSrc = null;
        // A null context, an empty appId and a null bizSrc are each rejected before any session
        // starts.
        assertThrows(IllegalArgumentException.class, () -> sdk.onCreate(noContext, config));
        assertThrows(IllegalArgumentException.class, () -> sdk.onCreate(param(""), config));
        assertThrows(IllegalArgumentException.class, () -> sdk.onCreate(noBizSrc, config));

        InitParam p = param("app-startup");
        p.ptid = "pt-9";
        sdk.onCreate(p, config);
        JSONObject startup = waitFor("sdk.startup.native");
        assertEquals("app-startup", startup.getString("appId"));
        assertEquals("ysdk", startup.getString("bizSrc"));
        assertEquals("pt-9", startup.getString("ptid"));
        // The package fields come from the test application's own package, so appVer and verCode
        // are checked against what PackageManager reports for it.
        assertEquals("com.tencent.tmgp.szgd", startup.getString("pkgName"));
        PackageInfo pkg = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.tencent.tmgp.szgd", 0);
        assertEquals(pkg.versionName, startup.getString("appVer"));
        assertEquals(String.valueOf(pkg.versionCode), startup.getString("verCode"));
        // installTime must have the form yyyy-MM-dd HH:mm:ss, for example 2000-01-02 03:04:05.
        assertTrue(startup.getString("installTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(Arrays.asList("L", "P").contains(startup.getString("orientation")));
        assertEquals(sdk.getRunId(), startup.getString("runid"));

        // A second onCreate during a live session must not start another one: after 500 ms there
        // is still exactly one startup log.
        sdk.onCreate(param("app-second"), config);
        Thread.sleep(500);
        assertEquals(1, logs("/xdata/", "sdk.startup.native").size());
    }

    @Test
    public void committedEventsCarryStringDataAndCommonFields() throws Exception {
        sdk.onCreate(param("app-commit"), config);
        Map<String, Object> data = new HashMap<>();
        data.put("level", 3);
        data.put("items", Arrays.asList("a", "b"));
        // The "time" key collides with a field the SDK fills itself, and the caller's value must
        // not survive.
        data.put("time", "caller");
        sdk.commitEvent("game.level", data);
        sdk.commitEventPriorityHigh("game.pay", null);
        sdk.commitEvent("sdk.role.online", null);
        sdk.commitEventSync("game.sync", null);

        // sdk.role.online and the sync event arrive without a flush, while the plain and
        // high-priority game events are still held until flush.
        waitFor("sdk.role.online");
        waitFor("game.sync");
        assertTrue(logs("/xdata/", "game.level").isEmpty());
        assertTrue(logs("/xdata/", "game.pay").isEmpty());

        sdk.flush();
        JSONObject level = waitFor("game.level");
        // Data values reach the server as strings: the int 3 becomes "3" and the list becomes the
        // JSON text ["a","b"].
        assertEquals("3", level.getString("level"));
        assertEquals("[\"a\",\"b\"]", level.getString("items"));
        assertNotEquals("caller", level.getString("time"));
        assertEquals(sdk.getRunId(), level.getString("runid"));
        assertFalse(level.getString("uuid").isEmpty());
        // The "lt" field appears only on the event committed with high priority.
        assertFalse(level.has("lt"));
        assertTrue(waitFor("game.pay").has("lt"));
    }

    @Test
    public void keywordBlacklistedAndNonWhitelistedEventsAreDropped() throws Exception {
        config.eventBlackList.add("game.banned");
        config.eventPrefixWhiteList.add("game.");
        sdk.onCreate(param("app-filter"), config);
        // An event named "runid", the same as a common field, is dropped, as are a blacklisted
        // name and a name outside the "game." whitelist, whatever commit method is used.
        sdk.commitEvent("runid", null);
        sdk.commitEventPriorityHigh("game.banned", null);
        sdk.commitEventSync("shop.buy", null);
        sdk.commitEvent("game.ok", null);
        sdk.flush();

        waitFor("game.ok");
        // game.ok arriving first, plus 300 ms, gives any dropped event time to show up if it had
        // been sent.
        Thread.sleep(300);
        assertTrue(logs("/xdata/", "runid").isEmpty());
        assertTrue(logs("/xdata/", "game.banned").isEmpty());
        assertTrue(logs("/xdata/", "shop.buy").isEmpty());
        // The whitelist also holds back the SDK's own startup log, since its name lacks the
        // "game." prefix.
        assertTrue(logs("/xdata/", "sdk.startup.native").isEmpty());
    }

    @Test
    public void callsBeforeInitAndEmptyEventsThrow() throws Exception {
        assertNull(sdk.getRunId());
        // Code 100000 marks a call made before onCreate; code 100001 marks an empty event name
        // after it.
        assertEquals(100000, assertThrows(XDataException.class, () -> sdk.commitEvent("game.a", null)).getCode());
        assertEquals(100000, assertThrows(XDataException.class, () -> sdk.onUpdate(param("app-early"))).getCode());

        sdk.onCreate(param("app-errors"), config);
        assertEquals(100001, assertThrows(XDataException.class, () -> sdk.commitEventPriorityHigh("", null)).getCode());
    }

    @Test
    public void heartbeatCarriesLocaleAndTheRoleFieldsSet() throws Exception {
        sdk.onCreate(param("app-beat"), config);
        InitParam role = param("app-beat");
        role.serverId = "s1";
        role.roleId = "r1";
        role.roleLevel = "12";
        sdk.onUpdate(role);
        sdk.startService(config);
        // Running the main looper lets startService's posted work begin the heartbeat.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject beat = waitFor("sdk.heartbeat");
        assertEquals(Locale.getDefault().getCountry(), beat.getString("country"));
        assertEquals(Locale.getDefault().getLanguage(), beat.getString("language"));
        assertEquals(TimeZone.getDefault().getID(), beat.getString("timeZone"));
        assertEquals("s1", beat.getString("serverId"));
        assertEquals("r1", beat.getString("roleId"));
        assertEquals("12", beat.getString("roleLevel"));
        // A role field that was never set is left out of the heartbeat, not sent empty.
        assertFalse(beat.has("serverName"));
    }

    @Test
    public void blacklistedHeartbeatIsSkipped() throws Exception {
        config.eventBlackList.add("sdk.heartbeat");
        sdk.onCreate(param("app-nobeat"), config);
        sdk.startService(config);
        shadowOf(Looper.getMainLooper()).idle();
        // The sync event serves as a marker: once it has arrived and 300 ms more have passed, a
        // heartbeat would have been seen if one had been sent.
        sdk.commitEventSync("game.after", null);

        waitFor("game.after");
        Thread.sleep(300);
        assertTrue(logs("/xdata/", "sdk.heartbeat").isEmpty());
    }

    @Test
    public void heartbeatStopsInTheBackgroundAndResumesInTheForeground() throws Exception {
        sdk.onCreate(param("app-fg"), config);
        // With the inner checker on, the SDK tracks foreground state from activity lifecycles, not
        // only from onForegroundStateChanged.
        sdk.enableInnerForegroundStateChecker();
        sdk.startService(config);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("sdk.heartbeat");

        activity.pause().stop(); // the app's last activity stops: process state 1, background
        // Clearing the server here means only heartbeats sent after the app went to the background
        // are counted.
        YsdkServer.clear();
        // Three minutes of looper time run any delayed heartbeat posts; the real sleep that
        // follows gives upload threads time to send one, if any was posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(500);
        assertTrue(logs("/xdata/", "sdk.heartbeat").isEmpty());

        // An explicit foreground call restarts the heartbeat even though the activity stays
        // stopped.
        sdk.onForegroundStateChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("sdk.heartbeat");
    }

    @Test
    public void resumePauseStatInfoIsUploadedOnlyWithInternalEvents() throws Exception {
        config.uploadInternalEvents = true;
        sdk.onCreate(param("app-stat"), config);
        sdk.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sdk.onPause();
        sdk.flush();
        JSONObject stat = waitFor("sdk.log.statinfo");
        // The duration is exactly 3000 ms, the time the looper advanced between onResume and
        // onPause.
        assertEquals("3000", stat.getString("duration"));
        assertEquals(sdk.getRunId(), stat.getString("runid"));

        // The flag is changed on the same AgaConfig the SDK was given, and the test expects the
        // next pause to respect the new value.
        config.uploadInternalEvents = false;
        sdk.onResume();
        sdk.onPause();
        sdk.commitEvent("game.marker", null);
        sdk.flush();
        waitFor("game.marker");
        // After the marker arrives there is still only the first statinfo, so the second resume
        // and pause uploaded nothing.
        assertEquals(1, logs("/xdata/", "sdk.log.statinfo").size());
    }

    @Test
    public void updateConfigMovesTheServerAndKeepsTheIntervalFloor() throws Exception {
        sdk.onCreate(param("app-update"), config);
        sdk.startService(config);
        AgaConfig update = new AgaConfig();
        update.apiServer = YsdkServer.URL + "/xdata2/";
        // 1000 ms is asked for, but the event arrives only after more than 4 s, so the SDK keeps a
        // longer minimum interval between uploads.
        update.uploadTime = 1000;
        sdk.updateConfig(update);

        long start = System.currentTimeMillis();
        sdk.commitEvent("game.tick", null);
        // The event must reach the new /xdata2/ path, so updateConfig also moves the upload
        // server.
        waitFor("/xdata2/", "game.tick", 9000);
        assertTrue(System.currentTimeMillis() - start > 4000);
    }

    @Test
    public void onDestroyFlushesAndEndsTheSession() throws Exception {
        sdk.onCreate(param("app-destroy"), config);
        sdk.commitEvent("game.bye", null);
        // onDestroy right after a commit still delivers the pending event.
        sdk.onDestroy();

        waitFor("game.bye");
        // Once destroyed, the SDK behaves as before init: no runid, and commits fail with code
        // 100000.
        assertNull(sdk.getRunId());
        assertEquals(100000, assertThrows(XDataException.class, () -> sdk.commitEvent("game.late", null)).getCode());
    }
}
