package com.tencent.ysdk.module.user;

/**
 * One token of a login record. type is one of UserLoginRet's TOKEN_ numbers.
 */
public class UserToken {
    public int type;
    public String value = "";

    public UserToken(int type) {
        this.type = type;
    }
}
