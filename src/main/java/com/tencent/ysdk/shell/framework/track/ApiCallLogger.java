package com.tencent.ysdk.shell.framework.track;

import ysdk.internal.lib.impl.base.log.Logger;

/**
 * Traces the game's calls of the YSDK API in the debug log.
 */
public final class ApiCallLogger {
    private ApiCallLogger() {
    }

    public static void record(String api) {
        Logger.debug("YSDK_API", "call " + api);
    }
}
