package cn.melbenex.sdk.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Names the SDK writes into every log itself; an event may not be named after one.
 */
public class EventKeywords {
    private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
            "event", "logType", "lt", "time", "uuid", "accountId", "personId", "chUserType",
            "chuid", "ucid", "runid"));

    public static boolean isKeyword(String event) {
        return event != null && KEYWORDS.contains(event.trim());
    }
}
