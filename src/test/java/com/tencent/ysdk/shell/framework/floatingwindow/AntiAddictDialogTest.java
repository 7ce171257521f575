/*
 * Drives one anti-addiction instruction through the SDK into AntiAddictDialog and checks the
 * dialog from end to end under Robolectric. The test starts YsdkServer, builds GameActivity, logs
 * in and clears the listener, so the instruction falls through to the dialog. Pushing through
 * AntiAddictService and then idling the main looper makes the dialog appear. The test then checks
 * the dialog's size, texts, back key and exit button. A SecurityManager is swapped in so that a
 * System.exit call surfaces as an exception instead of ending the JVM.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

import inner.sdk.core.impl.module.user.LoginManager;
import sdk.lib.internal.core.base.ui.res.ResourceHelper;
import stub.AntiAddictService;
import stub.GameActivity;
import stub.YsdkServer;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictDialogTest {

    /**
     * Reads the text of the dialog view whose resource id is the shared prefix plus the suffix, so
     * "title" resolves to com_tencent_ysdk_antiaddiction_dialog_title; a view that is not a
     * TextView fails the cast, and a missing id fails on getText.
     */
    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResourceHelper.getId("com_tencent_ysdk_antiaddiction_dialog_" + id))).getText().toString();
    }

    @Test
    public void opensFullScreenWithTheInstructionIgnoresBackAndItsButtonLogsOutAndExits() {
        YsdkServer.start();
        Robolectric.buildActivity(GameActivity.class).setup();
        YSDKApi.login(ePlatform.QQ);
        // With no listener set, the instruction is shown as a dialog rather than handed to game
        // code.
        YSDKApi.setAntiAddictListener(null);
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.title = "Time is up";
        instruction.content = "Have a rest";
        // The kind false is the one that AntiAddictManagerTest sees routed to onTimeLimitNotify
        // when a listener exists.
        AntiAddictService.push(false, instruction);
        // The push is delivered through the main looper, so the dialog exists only after idling.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AntiAddictDialog && dialog.isShowing());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        assertEquals("Time is up", text(dialog, "title"));
        assertEquals("Have a rest", text(dialog, "content"));
        assertEquals("退出游戏", text(dialog, "button"));

        // Both halves of a back press are sent, because a dialog cancels on key up; the dialog
        // must still be showing after them.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that installing this manager and restoring the previous
        // one in finally is allowed; only checkExit throws, and it carries the exit status in its
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(ResourceHelper.getId("com_tencent_ysdk_antiaddiction_dialog_button")).performClick();
            // Reached only if the click returned without calling System.exit.
            fail("the button did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The click also logged out, so the login record's ret is no longer 0.
        assertNotEquals(0, LoginManager.getInstance().getLoginRecord().ret);
    }
}
