package sdk.lib.internal.core.base.ui.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YsdkShell;

/**
 * Resource ids by name in the SDK's resource context (the plugin's, else the app's): the same
 * context the SDK's views are inflated from. 0 when missing.
 */
public class ResourceHelper {

    public static int getId(String name) {
        return get(name, "id");
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    private static int get(String name, String type) {
        Context context = YsdkShell.getInstance().getPluginContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
