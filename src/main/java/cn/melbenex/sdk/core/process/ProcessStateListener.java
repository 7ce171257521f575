package cn.melbenex.sdk.core.process;

public interface ProcessStateListener {
    /**
     * @param state 0 foreground, 1 background
     */
    void onProcessStateChanged(int state);
}
