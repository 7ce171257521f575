package cn.melbenex.sdk.core.heartbeat;

public interface HeartbeatListener {
    /**
     * One heartbeat, given while the app is in the foreground.
     */
    void onBeep();
}
