package com.tencent.ysdk.shell.framework.http;

/**
 * Receives a request's answer (on the YSDK background thread).
 */
public interface HttpResponseListener {
    void onResponse(HttpResponse response);
}
