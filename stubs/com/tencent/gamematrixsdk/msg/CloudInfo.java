// Stand-in for the cloud-game platform SDK's (GameMatrix) cloud info message.
package com.tencent.gamematrixsdk.msg;

public class CloudInfo {
    public String deviceId;
    public String identity;
}
