package com.tencent.ysdk.module.launchgift;

/**
 * The launch gift module (LaunchGiftManager).
 */
public interface ILaunchGiftApi {
}
