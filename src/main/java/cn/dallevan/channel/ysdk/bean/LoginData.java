/*
 * Carries a login result: an account type limited to the qq or wechat constants, an open ID and an
 * access token, with setters that return this for chaining. equals and hashCode compare all three
 * fields by value.
 */
package cn.dallevan.channel.ysdk.bean;

public class LoginData {
    public static final String ACCOUNT_TYPE_QQ = "qq";
    public static final String ACCOUNT_TYPE_WX = "wechat";

    private String accountType;
    private String openId;
    private String accessToken;

    public String getAccountType() {
        return accountType;
    }

    /**
     * Any other string throws RuntimeException and leaves the old value; a null argument throws
     * NullPointerException from the first equals call.
     */
    public LoginData setAccountType(String accountType) {
        //校验参数
        if (!(accountType.equals(ACCOUNT_TYPE_QQ) || accountType.equals(ACCOUNT_TYPE_WX))) {
            throw new RuntimeException("登录类型，必须设置：LoginData.ACCOUNT_TYPE_QQ或LoginData.ACCOUNT_TYPE_WX");
        }
        this.accountType = accountType;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public LoginData setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginData setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LoginData loginData = (LoginData) o;

        // Fields are compared by calling equals on this object's values, so all three must be set
        // before comparing; hashCode accepts nulls.
        if (!accountType.equals(loginData.accountType)) return false;
        if (!openId.equals(loginData.openId)) return false;
        return accessToken.equals(loginData.accessToken);

    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(accountType, openId, accessToken);
    }

}
