/*
 * Share-module contract: forwards activity results and sets the game's screen capturer used for
 * image shares.
 */
package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * The share module (ShareManager).
 */
public interface IShareApi {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setScreenCapturer(IScreenImageCapturer capturer);
}
