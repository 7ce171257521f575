/*
 * Writes to logcat under the fixed TAG, or TAG + "#" + tag when a tag is given; stat entries go
 * under TAG + "#stat" as the stat's name with "succ" at info level or "fail" at warn level.
 */
package cn.dallevan.base.log;

import android.util.Log;

import cn.dallevan.base.log.channel.ChannelBizStat;

/**
 * The framework's log, under one tag prefix; also logs the channel business stats.
 */
public final class LogHelper {

    private static final String TAG = "dallevan";

    private LogHelper() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // E.g. d("Pay", "x") logs "x" under TAG#Pay.
        Log.d(TAG + "#" + tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + "#" + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG + "#" + tag, msg);
    }

    public static void statSucc(ChannelBizStat stat) {
        Log.i(TAG + "#stat", stat.name() + " succ");
    }

    public static void statFail(ChannelBizStat stat) {
        Log.w(TAG + "#stat", stat.name() + " fail");
    }
}
