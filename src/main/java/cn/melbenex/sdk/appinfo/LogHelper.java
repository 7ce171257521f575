/*
 * Passes warnings straight to Android's Log.w with the caller's tag.
 */
package cn.melbenex.sdk.appinfo;

import android.util.Log;

public class LogHelper {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
