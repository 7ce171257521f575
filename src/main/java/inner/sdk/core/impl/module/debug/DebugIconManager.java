/*
 * Adds a version label to an activity's content view on the UI thread; a view tag lets later calls
 * find the existing label and skip adding another.
 */
package inner.sdk.core.impl.module.debug;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YsdkShell;

/**
 * The debug mode icon: a small label at the top left of the activity naming the YSDK version
 * and, on a test server, "TEST". Shown once per activity.
 */
public final class DebugIconManager {
    /**
     * The tag that show looks up in the content view to detect an earlier label.
     */
    static final String ICON_TAG = "ysdk_debug_icon";
    private static final DebugIconManager INSTANCE = new DebugIconManager();

    private DebugIconManager() {
    }

    public static DebugIconManager getInstance() {
        return INSTANCE;
    }

    public void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        // View lookups and adds must run on the UI thread, so show can be called from any thread.
        activity.runOnUiThread(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // No content view yet, or a label already there: nothing to add.
            if (content == null || content.findViewWithTag(ICON_TAG) != null) {
                return;
            }
            YsdkShell shell = YsdkShell.getInstance();
            TextView icon = new TextView(activity);
            icon.setTag(ICON_TAG);
            icon.setText("YSDK " + shell.getVersion() + (shell.isTestServer() ? " TEST" : ""));
            icon.setTextColor(Color.WHITE);
            // ARGB with alpha 0x99 of 0xFF, a black about 60 percent opaque, so the white text
            // stays readable.
            icon.setBackgroundColor(0x99000000);
            icon.setPadding(12, 6, 12, 6);
            content.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        });
    }
}
