package com.tencent.ysdk.shell.framework.http;

import sdk.shell.plugin.impl.common.json.BaseResponse;

/**
 * A YSDK server answer as the caller sees it: ret the result (0 success), flag the server's
 * flag, msg its message. A reply fills them from its "ret", "flag" and "msg"; a request that got no
 * reply keeps its code and message (flag -1).
 */
public class HttpResponse {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";

    public void onResponse(int ret, BaseResponse response) {
        this.ret = ret;
        parse(response);
    }

    public void onFailure(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    public void parseCommon(BaseResponse response) {
        this.ret = response.optInt("ret", -1);
        this.flag = response.optInt("flag", -1);
        this.msg = response.optString("msg", "");
    }

    public void parse(BaseResponse response) {
        parseCommon(response);
    }
}
