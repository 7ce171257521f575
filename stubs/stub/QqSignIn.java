// Stand-in for QQ sign-in (mobile QQ / Tencent Connect authorisation and YSDK's token exchange),
// which needs the QQ app and Tencent's servers. Behind LoginManager.login(QQ): every sign-in
// succeeds at once for one fixed test account, with its open id, access and pay tokens, pf and
// pf key, and a profile for user info queries.
package stub;

import android.app.Activity;

public final class QqSignIn {
    public static final class Account {
        public String openId;
        public String accessToken;
        public String payToken;
        public String pf;
        public String pfKey;
        public String nickName;
        public String picture;
    }

    private static final Account ACCOUNT = new Account();

    static {
        ACCOUNT.openId = "qq-open-id-0001";
        ACCOUNT.accessToken = "qq-access-token-0001";
        ACCOUNT.payToken = "qq-pay-token-0001";
        ACCOUNT.pf = "qq-pf-0001";
        ACCOUNT.pfKey = "pfkey-0001";
        ACCOUNT.nickName = "YSDK Tester";
        ACCOUNT.picture = "http://127.0.0.1:18765/avatar.png";
    }

    private QqSignIn() {
    }

    /**
     * The signed-in account (the user authorised at once).
     */
    public static Account signIn(Activity activity) {
        System.out.println("qq sign-in " + ACCOUNT.openId);
        return ACCOUNT;
    }

    /**
     * The profile of a signed-in account, or null for an unknown open id.
     */
    public static Account profile(String openId) {
        return ACCOUNT.openId.equals(openId) ? ACCOUNT : null;
    }
}
