package cn.melbenex.sdk.appinfo;

import android.util.Log;

public class LogHelper2 {
    public static void a(String tag, String msg) {
        Log.w(tag, msg);
    }
}
