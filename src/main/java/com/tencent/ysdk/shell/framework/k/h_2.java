package com.tencent.ysdk.shell.framework.k;

/**
 * Receives a request's answer (on the YSDK background thread).
 */
public interface h_2 {
    void a(g_2 response);
}
