/*
 * Covers two YSDKApi calls handled by the module managers: the debug icon added to an activity's
 * content view, and the switch that decides whether device ids are given out.
 */
package inner.sdk.core.impl.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * YSDKApi calls that land in the module managers.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleManagersTest {

    @Test
    public void showDebugIconShowsTheVersionOnceOnTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKApi.showDebugIcon(activity);
        YSDKApi.showDebugIcon(activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        int icons = 0;
        // Counts the direct children of the content view tagged ysdk_debug_icon; calling
        // showDebugIcon twice must still leave exactly 1.
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("ysdk_debug_icon".equals(content.getChildAt(i).getTag())) {
                icons++;
            }
        }
        assertEquals(1, icons);
        TextView icon = content.findViewWithTag("ysdk_debug_icon");
        assertTrue(icon.getText().toString().startsWith("YSDK 1.8.20"));
    }

    @Test
    public void theSensitivePermissionSwitchHidesTheDeviceId() {
        Robolectric.buildActivity(Activity.class).setup();
        YSDKApi.init(false);

        YSDKApi.setSensitivePermissionSwitchStatus(false);
        // With the switch off, getQImei gives no id.
        assertEquals("", YSDKApi.getQImei());
        YSDKApi.setSensitivePermissionSwitchStatus(true);
        assertEquals(36, YSDKApi.getQImei36().length());
        // With the switch on, getQImei equals the 36-character id with its hyphens removed.
        assertEquals(YSDKApi.getQImei36().replace("-", ""), YSDKApi.getQImei());
    }
}
