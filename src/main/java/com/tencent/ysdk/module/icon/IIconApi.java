package com.tencent.ysdk.module.icon;

/**
 * The floating icon module (IconManager).
 */
public interface IIconApi {
}
