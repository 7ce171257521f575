/*
 * Robolectric tests of WxScanLoginRequest against the local stub server. Each test sends a
 * request, or feeds onResponse and onFailure directly, then checks the WxScanLoginResponse that
 * the callback put on a queue. Where a warning is expected, the test also looks for it in the log
 * lines under the YSDK_USER_WX tag.
 */
package app.auth.wxscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.shell.framework.YsdkShell;
import com.tencent.ysdk.shell.framework.http.HttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sdk.shell.plugin.impl.common.json.BaseResponse;
import stub.YsdkServer;

@RunWith(RobolectricTestRunner.class)
public class WxScanLoginRequestTest {
    /**
     * The callback, answers::add, puts each response here, and answer() takes it back out.
     */
    private final BlockingQueue<HttpResponse> answers = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        YsdkServer.start();
        Robolectric.buildActivity(Activity.class).setup();
        // Clearing the captured log means warned() sees only the lines written by the current
        // test.
        ShadowLog.clear();
    }

    private WxScanLoginResponse answer(WxScanLoginRequest request) throws Exception {
        request.send();
        // send() answers on another thread, so this waits up to 15 seconds. A null result means
        // the callback never ran, and the assertion fails with that message.
        HttpResponse response = answers.poll(15, TimeUnit.SECONDS);
        assertNotNull("no answer reached the callback", response);
        return (WxScanLoginResponse) response;
    }

    private boolean warned(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK_USER_WX")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void code0FillsEveryFieldAndReachesTheCallback() throws Exception {
        // The second, third and fourth arguments come back as openAppId, scope and nonceStr, as
        // the assertions below expect.
        WxScanLoginResponse r = answer(new WxScanLoginRequest("", "ticket-1", "scope-1", "nonce-1", "", answers::add));

        assertEquals(0, r.ret);
        assertEquals(YsdkShell.getInstance().getWxAppId(), r.appId);
        assertEquals("ticket-1", r.openAppId);
        assertEquals("scope-1", r.scope);
        assertEquals("nonce-1", r.nonceStr);
        assertNotNull(r.timestamp);
        // Only the signature's length, 40, is checked, not its value. The timestamp only has to be
        // present.
        assertEquals(40, r.signature.length());
    }

    @Test
    public void code1200FillsTheFieldsAndWarns() throws Exception {
        // What the server answers a user without real-name registration.
        new WxScanLoginRequest("", "t", "s", "n", "", answers::add).onResponse(0, new BaseResponse("{\"ret\":1,\"flag\":1200,"
                + "\"appid\":\"wxa\",\"openappid\":\"t\",\"scope\":\"s\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"signature\":\"sig\"}"));
        WxScanLoginResponse r = (WxScanLoginResponse) answers.poll();

        // ret 1 with flag 1200 still fills every field from the body, and it also logs the
        // User_NotRegisterRealName warning.
        assertEquals(1200, r.flag);
        assertEquals("wxa", r.appId);
        assertEquals("sig", r.signature);
        assertTrue(warned("User_NotRegisterRealName"));
    }

    @Test
    public void anotherCodeLeavesTheFieldsAndReachesTheCallback() throws Exception {
        // The server refuses a request without a nonce.
        WxScanLoginResponse r = answer(new WxScanLoginRequest("", "ticket-2", "scope-1", "", "", answers::add));

        assertEquals(1, r.ret);
        // For any other refusal the fields stay null and flag stays -1, while ret 1 from the stub
        // server is kept.
        assertEquals(-1, r.flag);
        assertNull(r.openAppId);
        assertNull(r.signature);
        assertTrue(warned("missing openappid or noncestr"));
    }

    @Test
    public void aServerThatDoesNotAnswerReachesTheCallbackThroughTheFailurePath() throws Exception {
        WxScanLoginResponse r = answer(new WxScanLoginRequest("", "ticket-3", "scope-1", "nonce-3", "", answers::add) {
            @Override
            protected String getPathUrl() {
                // Nothing listens on port 1 of the loopback address, so the connection fails and
                // the response comes through onFailure with ret -1.
                return "http://127.0.0.1:1/auth/wx_scan_code_login";
            }
        });

        assertEquals(-1, r.ret);
        assertNull(r.openAppId);
    }

    @Test
    public void aNullCallbackDropsTheResult() throws Exception {
        // With a null callback the test passes as long as neither onResponse nor onFailure throws.
        WxScanLoginRequest request = new WxScanLoginRequest("", "t", "s", "n", "", null);
        request.onResponse(0, new BaseResponse("{\"ret\":0}"));
        request.onFailure(-1, "no connection");
    }
}
