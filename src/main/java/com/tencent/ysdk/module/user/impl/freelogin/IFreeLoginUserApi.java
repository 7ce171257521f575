package com.tencent.ysdk.module.user.impl.freelogin;

/**
 * The free-login (cloud game) user module.
 */
public interface IFreeLoginUserApi {
    boolean isCloudEnv();
}
