/*
 * Routes the WeChat SDK callbacks through one static flag: when isLogin is true, each callback
 * goes to the matching inherited override method, and otherwise to the parent's normal handler.
 */
package com.tencent.tmgp.szgd.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXEntryActivity extends com.torbenix.unisdk.umeng.wxapi.WXEntryActivity {
    /**
     * Static, so every instance reads the same value on each callback; it starts false, so the
     * parent's handlers run until something sets it.
     */
    public static boolean isLogin = false;
    @Override
    public void onCreate(Bundle bundle) {
        if (WXEntryActivity.isLogin) {
            this.overrideOnCreate(bundle);
            return;
        }
        super.onCreate(bundle);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        if (WXEntryActivity.isLogin) {
            this.overrideOnNewIntent(intent);
            return;
        }
        super.onNewIntent(intent);
    }
    @Override
    public void onResp(BaseResp baseResp) {
        if (WXEntryActivity.isLogin) {
            this.overrideOnResp(baseResp);
            return;
        }
        super.onResp(baseResp);
    }
    @Override
    public void onReq(BaseReq baseReq) {
        if (WXEntryActivity.isLogin) {
            this.overrideOnRep(baseReq);
            return;
        }
        super.onReq(baseReq);
    }
}
