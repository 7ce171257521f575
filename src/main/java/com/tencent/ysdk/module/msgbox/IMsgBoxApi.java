package com.tencent.ysdk.module.msgbox;

/**
 * The message box module (MsgBoxManager).
 */
public interface IMsgBoxApi {
}
