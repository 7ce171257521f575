package inner.sdk.core.impl.module.msgbox;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import inner.sdk.core.impl.module.icon.pop.PendingPopManager;
import inner.sdk.core.impl.module.user.LoginManager;
import ui.popup.TipsView;
import ysdk.internal.lib.impl.base.log.Logger;

/**
 * The message box: messages pushed by the message box service for the logged-in user, shown over
 * the game as a tips bar (TipsView) or a popup (ForcePopView). A message that arrives while nobody
 * is logged in or no activity is showing waits until login or the next resume; logout resets it.
 */
public class MsgBoxManager implements IMsgBoxApi {
    public static final int SHOW_TIPS = 1;
    public static final int SHOW_POP = 2;

    private static volatile MsgBoxManager instance;

    private final List<MsgItem> pendingTips = new ArrayList<MsgItem>();

    private MsgBoxManager() {
    }

    public static MsgBoxManager getInstance() {
        if (instance == null) {
            synchronized (MsgBoxManager.class) {
                if (instance == null) {
                    instance = new MsgBoxManager();
                }
            }
        }
        return instance;
    }

    /**
     * A pushed message, with the form the service gives it (SHOW_TIPS or SHOW_POP).
     */
    public void onMessage(MsgItem item, int showType) {
        Logger.d("YSDK_MSGBOX", "message " + item.getMessageId() + " type " + showType);
        if (showType == SHOW_POP) {
            PendingPopManager.getInstance().addPop(item);
        } else {
            synchronized (this) {
                pendingTips.add(item);
            }
        }
        showPending();
    }

    /**
     * Shows what waits, when a user is logged in and an activity is showing. A popup whose link
     * is a tip's link stays pending: that tip opens it.
     */
    public void showPending() {
        final Activity activity = YsdkShell.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing() || LoginManager.getInstance().getLoginRecord().ret != 0) {
            return;
        }
        final List<MsgItem> tips;
        synchronized (this) {
            tips = new ArrayList<MsgItem>(pendingTips);
            pendingTips.clear();
        }
        Set<String> tipLinks = new HashSet<String>();
        for (MsgItem tip : tips) {
            if (!TextUtils.isEmpty(tip.getPushButtonUrl())) {
                tipLinks.add(tip.getPushButtonUrl());
            }
        }
        PendingPopManager pops = PendingPopManager.getInstance();
        for (int i = pops.getPopCount() - 1; i >= 0; i--) {
            if (!tipLinks.contains(pops.getPop(i).getPushButtonUrl())) {
                pops.showPop(i);
            }
        }
        if (tips.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (MsgItem tip : tips) {
                    TipsView view = new TipsView(activity);
                    PendingPopManager.getInstance().addToWindow(activity, view, false);
                    view.bindMessage(tip);
                }
            }
        });
    }

    /**
     * Drops every message still waiting (at logout).
     */
    public void reset() {
        synchronized (this) {
            pendingTips.clear();
        }
        PendingPopManager.getInstance().clear();
    }
}
