package inner.sdk.core.impl.module.icon.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YsdkShell;

import java.util.ArrayList;
import java.util.List;

import ui.popup.ForcePopView;

/**
 * The popups (ForcePopView messages) waiting to be shown, and the one place that puts the message
 * box's views on the game's window, with the game's notch setting.
 */
public class PendingPopManager {
    private static volatile PendingPopManager instance;

    private final List<MsgItem> pendingPops = new ArrayList<MsgItem>();
    private boolean notchSupport;

    private PendingPopManager() {
    }

    public static PendingPopManager getInstance() {
        if (instance == null) {
            synchronized (PendingPopManager.class) {
                if (instance == null) {
                    instance = new PendingPopManager();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the game draws into the notch: the views then extend into the cutout too.
     */
    public void setNotchSupport(boolean needAdaptation) {
        this.notchSupport = needAdaptation;
    }

    public synchronized void addPop(MsgItem item) {
        pendingPops.add(item);
    }

    public synchronized int getPopCount() {
        return pendingPops.size();
    }

    public synchronized MsgItem getPop(int index) {
        return pendingPops.get(index);
    }

    /**
     * Index of the pending pop whose button opens url, or -1.
     */
    public synchronized int findPopIndex(String url) {
        for (int i = 0; i < pendingPops.size(); i++) {
            if (pendingPops.get(i).getPushButtonUrl().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the pending pop at index on the current activity; it is then no longer pending. False
     * (and it stays pending) when there is no activity to show it on.
     */
    public boolean showPop(int index) {
        final Activity activity = YsdkShell.getInstance().getCurrentActivity();
        final MsgItem item;
        synchronized (this) {
            if (index < 0 || index >= pendingPops.size() || activity == null || activity.isFinishing()) {
                return false;
            }
            item = pendingPops.remove(index);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ForcePopView view = new ForcePopView(activity);
                view.bindMessage(item);
                addToWindow(activity, view, true);
            }
        });
        return true;
    }

    public synchronized void clear() {
        pendingPops.clear();
    }

    /**
     * Adds a view over the activity: full screen and focused (a popup), or a bar at the top.
     */
    public void addToWindow(Activity activity, View view, boolean popup) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                popup ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                popup ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = popup ? Gravity.CENTER : Gravity.TOP;
        if (notchSupport && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(view, lp);
    }
}
