package app.login.free;

import app.cg.login.yyb.CgInfo;
import app.cg.login.yyb.CgResult;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A free-login result: the login record plus the cloud's user type (1 for a first login) and
 * registration channel.
 */
public class FreeLoginRet extends UserLoginRet {
    /**
     * The access token's placeholder type: FreeLoginModule retypes it to the platform's access
     * token type (QQ 1, WX 3) when it notifies the game.
     */
    static final int TOKEN_ACCESS_PENDING = 6;

    private int userType;
    private String regChannel = "";

    /**
     * A success (ret 0, flag 0) carrying the cloud's identity and tokens.
     */
    public static FreeLoginRet fromResult(CgResult cgResult) {
        CgInfo cgInfo = cgResult.getCgInfo();
        FreeLoginRet ret = new FreeLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.msg = "free login succ";
        ret.platform = cgInfo.getPlatform().val();
        ret.open_id = cgInfo.getOpenId();
        ret.pf = cgInfo.getPf();
        ret.pf_key = cgInfo.getPfKey();
        ret.getTokenByType(TOKEN_ACCESS_PENDING).value = cgInfo.getAccessToken();
        ret.getTokenByType(TOKEN_QQ_PAY).value = cgInfo.getPayToken();
        ret.userType = cgInfo.getUserType();
        ret.regChannel = cgInfo.getRegChannel();
        return ret;
    }

    public int getUserType() {
        return userType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    @Override
    public String toString() {
        return "FreeLoginRet{" + super.toString() + ", userType=" + userType + ", regChannel=" + regChannel + "}";
    }
}
