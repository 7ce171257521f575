package cn.melbenex.sdk.appinfo;

public interface SessionListener {
    /**
     * @param content a JSON object with string values
     */
    void onStatInfo(String content);
}
