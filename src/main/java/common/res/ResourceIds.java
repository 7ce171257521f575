/*
 * Resolves layout and view ids by resource name at run time, so code can find its views without
 * compiled R fields.
 */
package common.res;

import android.content.Context;

import com.tencent.ysdk.shell.framework.YsdkShell;

/**
 * Looks up the app package's resources by name (0 when missing).
 */
public class ResourceIds {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    /**
     * Both lookups search the package of the SDK's context, so the resource must belong to the app
     * itself.
     */
    private static int getId(String name, String type) {
        Context context = YsdkShell.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
