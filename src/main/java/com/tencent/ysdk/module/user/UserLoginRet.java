package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Vector;

/**
 * A login result / login record. ret is 0 on success; flag tells what happened (0 success, 1001
 * user cancelled, 2000 WeChat missing, ...); platform is ePlatform.val().
 */
public class UserLoginRet {
    public static final int TOKEN_QQ_ACCESS = 1;
    public static final int TOKEN_QQ_PAY = 2;
    public static final int TOKEN_WX_ACCESS = 3;

    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public int errorCode = 0;
    private int loginType = 0;
    private Vector<UserToken> token = new Vector<UserToken>();

    /**
     * The token of the given type; one is added (empty value) when the record has none, so the
     * result is never null.
     */
    public UserToken getTokenByType(int type) {
        for (UserToken t : this.token) {
            if (t.type == type) {
                return t;
            }
        }
        UserToken t = new UserToken(type);
        this.token.add(t);
        return t;
    }

    /**
     * QQ's access token, or WeChat's for a WeChat record.
     */
    public String getAccessToken() {
        int type = this.platform == ePlatform.WX.val() ? TOKEN_WX_ACCESS : TOKEN_QQ_ACCESS;
        return getTokenByType(type).value;
    }

    /**
     * QQ's pay token; WeChat pays with its access token.
     */
    public String getPayToken() {
        if (this.platform == ePlatform.WX.val()) {
            return getTokenByType(TOKEN_WX_ACCESS).value;
        }
        return getTokenByType(TOKEN_QQ_PAY).value;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Copies every field of another record, tokens included (as new token objects).
     */
    public void copy(UserLoginRet other) {
        if (other == null) {
            return;
        }
        this.ret = other.ret;
        this.flag = other.flag;
        this.msg = other.msg;
        this.platform = other.platform;
        this.open_id = other.open_id;
        this.pf = other.pf;
        this.pf_key = other.pf_key;
        this.errorCode = other.errorCode;
        this.loginType = other.loginType;
        this.token = new Vector<UserToken>();
        for (UserToken t : other.token) {
            UserToken copy = new UserToken(t.type);
            copy.value = t.value;
            this.token.add(copy);
        }
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", open_id=" + open_id + ", pf=" + pf + ", loginType=" + loginType + "}";
    }
}
