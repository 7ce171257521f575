// Stand-in for YSDK's anti-addiction (防沉迷) service behind AntiAddictManager: it takes game
// start and end, answers real-name certification (certified unless a run says otherwise), and a
// run can push it an instruction (a login limit or a play time limit) or close its real-name
// registration window; both reach the SDK as the service's would.
package stub;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import inner.sdk.core.impl.module.antiaddiction.AntiAddictManager;

import java.util.HashSet;
import java.util.Set;

public final class AntiAddictService {
    private static final Set<String> playing = new HashSet<String>();
    private static volatile boolean certified = true;

    private AntiAddictService() {
    }

    public static synchronized boolean gameStart(String openId) {
        System.out.println("anti-addiction game start " + openId);
        playing.add(openId);
        return true;
    }

    public static synchronized boolean gameEnd(String openId) {
        System.out.println("anti-addiction game end " + openId);
        return playing.remove(openId);
    }

    public static boolean isCertified(String openId) {
        return certified;
    }

    // ---- the run's side ----

    public static void setCertified(boolean value) {
        certified = value;
    }

    public static synchronized boolean isPlaying(String openId) {
        return playing.contains(openId);
    }

    /**
     * Pushes an instruction: loginLimit true for a login limit, false for a play time limit.
     */
    public static void push(boolean loginLimit, AntiAddictRet instruction) {
        AntiAddictManager.getInstance().onInstruction(loginLimit, instruction);
    }

    public static void closeRegisterWindow() {
        AntiAddictManager.getInstance().onRegisterWindowClosed();
    }
}
