/*
 * Single-callback interface that delivers a UserRelationRet holding the queried profiles.
 */
package com.tencent.ysdk.module.user;

/**
 * Answer of YSDKApi.queryUserInfo.
 */
public interface UserRelationListener {
    void OnRelationNotify(UserRelationRet relationRet);
}
