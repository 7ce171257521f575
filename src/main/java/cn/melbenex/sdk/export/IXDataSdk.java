package cn.melbenex.sdk.export;

import java.util.Map;

/**
 * The analytics SDK as the game sees it (XDataSdk.getInstance()).
 */
public interface IXDataSdk {
    /**
     * Checks the params (context, appId and bizSrc are required), fills the app info and uploads
     * "sdk.startup.native". Does nothing once initialized.
     */
    void onCreate(InitParam param, AgaConfig config);

    /**
     * Updates the app, user and role info; throws 100000 before onCreate.
     */
    void onUpdate(InitParam param) throws XDataException;

    void onDestroy();

    /**
     * Starts the periodic upload and the heartbeat with this config.
     */
    void startService(AgaConfig config);

    void updateConfig(AgaConfig config);

    /**
     * Must be called before startService: the SDK then follows the app's foreground state itself.
     */
    void enableInnerForegroundStateChecker();

    void onForegroundStateChanged(boolean isForeground);

    void onResume();

    void onPause();

    void commitEvent(String event, Map<String, ? extends Object> data) throws XDataException;

    void commitEventPriorityHigh(String event, Map<String, ? extends Object> data) throws XDataException;

    /**
     * Uploads the event at once.
     */
    void commitEventSync(String event, Map<String, ? extends Object> data) throws XDataException;

    void flush();

    /**
     * @return the id of this process run, null before onCreate
     */
    String getRunId();

    boolean isDebugMode();

    void setDebugMode(boolean debugMode);
}
