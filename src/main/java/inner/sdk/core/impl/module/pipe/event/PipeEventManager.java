package inner.sdk.core.impl.module.pipe.event;

import java.util.HashMap;
import java.util.Map;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * Events the game sends the SDK by number through the event pipe. This build handles none:
 * every event is answered with ret -1 and a message naming it.
 */
public final class PipeEventManager {
    private PipeEventManager() {
    }

    public static Map dispatchEvent(int eventId, Map params) {
        Logger.debug("YSDK_PIPE", "dispatchEvent " + eventId);
        Map<String, String> result = new HashMap<>();
        result.put("ret", "-1");
        result.put("msg", "unsupported pipe event " + eventId);
        return result;
    }
}
