package cn.melbenex.sdk.export;

import cn.melbenex.library.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload and filter settings.
 */
public class AgaConfig {
    /**
     * Upload interval in milliseconds (the SDK never goes below 5000).
     */
    public int uploadTime = 30000;
    /**
     * Days a stored log is kept before it is dropped unsent.
     */
    public int expire = 7;
    /**
     * Most logs kept waiting; the oldest go first.
     */
    public int maxStoreSize = 1000;
    /**
     * Most logs sent in one upload.
     */
    public int maxUploadCount = 50;
    public boolean debuggable = false;
    /**
     * Whether the SDK's own statistics ("sdk.log.statinfo") are uploaded.
     */
    public boolean uploadInternalEvents = false;
    public String apiServer = BuildConfig.API_SERVER;
    /**
     * Event names never sent.
     */
    public List<String> eventBlackList = new ArrayList<>();
    /**
     * When not empty, only events starting with one of these prefixes are sent.
     */
    public List<String> eventPrefixWhiteList = new ArrayList<>();

    public boolean isEventInBlackList(String event) {
        return eventBlackList != null && eventBlackList.contains(event);
    }

    public boolean isEventPrefixValid(String event) {
        if (eventPrefixWhiteList == null || eventPrefixWhiteList.isEmpty()) {
            return true;
        }
        for (String prefix : eventPrefixWhiteList) {
            if (event != null && prefix != null && event.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
