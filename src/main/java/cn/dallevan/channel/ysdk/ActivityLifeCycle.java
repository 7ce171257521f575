/*
 * Wraps another IActivityLifeCycle and forwards every callback to it first. For create, restart,
 * resume, pause, stop, destroy, new-intent and activity-result, it then makes the matching YSDKApi
 * call. onStart, onConfigurationChanged and onSaveInstanceState only reach the wrapped handler.
 * onCreate also hands the launching intent to YSDK and raises a static flag that other code can
 * read to learn YSDK has been created.
 */
package cn.dallevan.channel.ysdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.dallevan.base.adapter.IActivityLifeCycle;

import com.tencent.ysdk.api.YSDKApi;

public class ActivityLifeCycle implements IActivityLifeCycle {

    /**
     * Set to true only at the end of onCreate, after YSDK has seen the launch intent; nothing here
     * resets it, not even onDestroy.
     */
    public static boolean isYSDKOncreate = false;

    /**
     * Receives each callback before YSDK does; it must be non-null, since every callback
     * dereferences it without a check.
     */
    private IActivityLifeCycle mParent;

    public ActivityLifeCycle(IActivityLifeCycle parent) {
        this.mParent = parent;
    }

    @Override
    public void onCreate(Activity activity) {
        mParent.onCreate(activity);
        YSDKApi.onCreate(activity);
        YSDKApi.handleIntent(activity.getIntent());
        isYSDKOncreate = true;
    }

    @Override
    public void onStart(Activity activity) {
        mParent.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mParent.onRestart(activity);
        YSDKApi.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mParent.onResume(activity);
        YSDKApi.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mParent.onPause(activity);
        YSDKApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mParent.onStop(activity);
        YSDKApi.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mParent.onDestroy(activity);
        YSDKApi.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mParent.onNewIntent(activity, intent);
        // Later intents reach YSDK the same way as the launch intent passed in onCreate.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        mParent.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        mParent.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mParent.onActivityResult(activity, requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
}
