// Stand-in for the unified SDK's (com.torbenix.unisdk, Umeng) WeChat entry activity, which the app's
// <package>.wxapi.WXEntryActivity extends. Its own handlers are the unified SDK's share callbacks;
// the override* ones are what the subclass calls while a YSDK login is under way: they hand the
// WeChat intent to YSDK. Every handler logs (tag "UniSdkWXEntry") and closes the entry.
package com.torbenix.unisdk.umeng.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.ysdk.api.YSDKApi;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "UniSdkWXEntry";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(TAG, "onCreate");
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.i(TAG, "onNewIntent");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.i(TAG, "onResp " + (baseResp == null ? "" : baseResp.errCode));
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, "onReq");
        finish();
    }

    protected void overrideOnCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(TAG, "overrideOnCreate");
        YSDKApi.handleIntent(getIntent());
        finish();
    }

    protected void overrideOnNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.i(TAG, "overrideOnNewIntent");
        YSDKApi.handleIntent(intent);
        finish();
    }

    protected void overrideOnResp(BaseResp baseResp) {
        Log.i(TAG, "overrideOnResp " + (baseResp == null ? "" : baseResp.errCode));
        finish();
    }

    protected void overrideOnRep(BaseReq baseReq) {
        Log.i(TAG, "overrideOnRep");
        finish();
    }
}
