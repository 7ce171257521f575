package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

/**
 * Supplied by the game: captures the screen for a share.
 */
public interface IScreenImageCapturer {
    Bitmap captureImage();
}
