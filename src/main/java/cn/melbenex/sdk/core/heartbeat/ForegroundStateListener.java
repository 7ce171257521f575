package cn.melbenex.sdk.core.heartbeat;

public interface ForegroundStateListener {
    /**
     * One heartbeat, given while the app is in the foreground.
     */
    void onBeep();
}
