package com.tencent.ysdk.module.user;

/**
 * Result of handling a wake-up intent (the game started from QQ or WeChat).
 */
public class WakeupRet extends UserLoginRet {
}
