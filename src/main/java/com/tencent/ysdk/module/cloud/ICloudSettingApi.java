package com.tencent.ysdk.module.cloud;

/**
 * The cloud settings module (CloudSettingManager).
 */
public interface ICloudSettingApi {
}
