package com.tencent.ysdk.shell.framework.k;

import sdk.shell.plugin.impl.common.json.BaseResponse;

/**
 * A YSDK server answer as the caller sees it: a_5 the result (0 success), b the server's flag,
 * c its message. A reply fills them from its "ret", "flag" and "msg"; a request that got no
 * reply keeps its code and message (flag -1).
 */
public class g_2 {
    public int a_5 = -1;
    public int b = -1;
    public String c = "";

    public void a(int ret, BaseResponse response) {
        this.a_5 = ret;
        b(response);
    }

    public void a(int ret, String msg) {
        this.a_5 = ret;
        this.c = msg;
    }

    public void a(BaseResponse response) {
        this.a_5 = response.optInt("ret", -1);
        this.b = response.optInt("flag", -1);
        this.c = response.optString("msg", "");
    }

    public void b(BaseResponse response) {
        a(response);
    }
}
