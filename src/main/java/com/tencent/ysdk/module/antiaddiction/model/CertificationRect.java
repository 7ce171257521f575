package com.tencent.ysdk.module.antiaddiction.model;

/**
 * Answer of a real-name certification query: code -1 means the query failed.
 */
public class CertificationRect {
    public final int code;
    public final String msg;

    public CertificationRect(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
