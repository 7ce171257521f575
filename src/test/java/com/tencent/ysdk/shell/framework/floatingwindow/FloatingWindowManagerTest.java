/*
 * Checks when FloatingWindowManager runs queued commands: at once while the logged-in game
 * activity is in front, or later when the game resumes. Each command records its type in ran, so
 * the list shows which commands ran and in what order. setUp starts YsdkServer and builds a fresh
 * GameActivity for each test. enqueue idles the main looper after queuing, so any immediate run
 * has already happened before the test asserts.
 */
package com.tencent.ysdk.shell.framework.floatingwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.GameActivity;
import stub.YsdkServer;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowManagerTest {
    /**
     * Types of the commands that executed, in execution order.
     */
    private final List<Integer> ran = new ArrayList<>();
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        YsdkServer.start();
        game = Robolectric.buildActivity(GameActivity.class).setup();
    }

    private void enqueue(final int type) {
        FloatingWindowManager.getInstance().enqueueCommand(new FloatingWindowCommand() {
            @Override
            public void execute() {
                ran.add(type);
            }

            @Override
            public int getType() {
                return type;
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** The game goes to the background: another activity of the app is in front. */
    private void leaveGame() {
        game.pause();
        // A second, plain activity is set up so that it, not the game, is the resumed one.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void aCommandRunsAtOnceOnTheActiveGameElseWaitsUntilTheGameResumes() {
        YSDKApi.login(ePlatform.QQ);
        enqueue(1);
        assertEquals("[1]", ran.toString());

        leaveGame();
        // Both commands wait while another activity is in front; resuming the game then runs them
        // in queue order, giving [1, 2, 3].
        enqueue(2);
        enqueue(3);
        assertEquals("[1]", ran.toString());
        game.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("[1, 2, 3]", ran.toString());
    }

    @Test
    public void waitingCommandsAreDroppedWhenTheLoginFailed() {
        // Logged out, so the login has failed while command 4 is waiting.
        YSDKApi.logout();
        leaveGame();
        enqueue(4);
        game.resume();
        ShadowLooper.idleMainLooper();

        YSDKApi.login(ePlatform.QQ);
        // After a later successful login, pausing and resuming again shows that command 4 was not
        // kept: ran stays empty.
        game.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals("[]", ran.toString());
    }
}
