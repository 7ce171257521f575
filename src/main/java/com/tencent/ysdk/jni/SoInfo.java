package com.tencent.ysdk.jni;

/**
 * Version of YSDK's native library. This build ships no native library.
 */
public final class SoInfo {
    private SoInfo() {
    }

    public static String getVersion() {
        return "none";
    }
}
