/*
 * Turns YSDK login results into calls on ChannelSdk.LoginCallback. A login notice first marks that
 * a callback came and cancels the shared ChannelSdk.timer. It then switches on the result flag.
 * Success builds a LoginData with token, openid and a QQ or WeChat account type. Failures choose
 * between reporting a failed login and logging out, based on ChannelSdk.isLogining() or
 * ChannelSdk.isUserLogined. Some failures also show a Toast posted through UIHandler. Relation
 * notices are only logged and wakeup notices are ignored.
 */
package cn.dallevan.channel.ysdk.callback;

import android.app.Activity;
import android.widget.Toast;

import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.utils.UIHandler;
import cn.dallevan.channel.ysdk.ChannelSdk;
import cn.dallevan.channel.ysdk.bean.LoginData;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKUserListener implements UserListener {
    private static final String TAG = "YSDKUserListener";
    private Activity activity;
    private ChannelSdk.LoginCallback loginCallback;
    /**
     * Static and set true on every login notice; nothing in this class ever sets it back to false.
     */
    public static boolean isCallback = false;

    public YSDKUserListener(Activity activity, ChannelSdk.LoginCallback loginCallback) {
        super();
        this.activity = activity;
        this.loginCallback = loginCallback;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        isCallback = true;
        // The timer is cancelled before the flag is checked, so failures and unknown codes stop it
        // just as success does.
        ChannelSdk.timer.cancel();
        LogHelper.w(TAG, "OnLoginNotify ret=" + ret.toString());
        switch (ret.flag) {
            case 0:
                String loginSuccessTips = "登录成功！！！！";
                LogHelper.d(TAG, loginSuccessTips);
                LoginData loginData = new LoginData();
                loginData.setAccessToken(ret.getAccessToken()).setOpenId(ret.open_id);
                // Only the QQ and WX platform values lead to ysdkLoginSuccess. Any other platform
                // is logged, and no callback runs at all, so the caller gets no result.
                if (ret.platform == ePlatform.QQ.val()) {
                    loginData.setAccountType("qq");
                    loginCallback.ysdkLoginSuccess(activity, loginData);
                } else if (ret.platform == ePlatform.WX.val()) {
                    loginData.setAccountType("wechat");
                    loginCallback.ysdkLoginSuccess(activity, loginData);
                } else {
                    LogHelper.w(TAG, "登录成功，但返回的登录类型有问题，忽略！");
                }
                break;
            // These cancel codes, like 1002, 1003 and 2004, log out when no login is under way.
            // That covers a notice arriving outside a login attempt. During a login they report
            // failure instead.
            case 1001:
            case 2002:
            case 2003:
                String loginCancelTips = "用户取消授权，错误码=" + ret.errorCode;
                LogHelper.d(TAG, loginCancelTips);
                if (!ChannelSdk.isLogining()) {
                    loginCallback.ysdkLogout(activity);
                } else {
                    loginCallback.ysdkLoginFailed(loginCancelTips);
                }
                break;
            case 1002:
                String qqLoginFailedTips = "QQ登录失败，错误码=" + ret.errorCode;
                LogHelper.d(TAG, qqLoginFailedTips);
                if (!ChannelSdk.isLogining()) {
                    loginCallback.ysdkLogout(activity);
                } else {
                    loginCallback.ysdkLoginFailed(qqLoginFailedTips);
                }
                break;
            case 1003:
                String qqLoginErrorTips = "QQ登录异常，错误码=" + ret.errorCode;
                LogHelper.d(TAG, qqLoginErrorTips);
                if (!ChannelSdk.isLogining()) {
                    loginCallback.ysdkLogout(activity);
                } else {
                    loginCallback.ysdkLoginFailed(qqLoginErrorTips);
                }
                break;
            case 1004:
                String qqNotInstallTips = "手机未安装手Q，请安装后重试";
                LogHelper.d(TAG, qqNotInstallTips);
                // The Toast is only posted, and the failure callback just below runs at once
                // without waiting for it. These not-installed and too-old cases report failure
                // whatever the login state is.
                UIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), qqNotInstallTips, Toast.LENGTH_SHORT).show();
                    }
                });
                loginCallback.ysdkLoginFailed(qqNotInstallTips);
                break;
            case 1005:
                String qqNotSupportApiTips = "手机手Q版本太低，请升级后重试";
                LogHelper.d(TAG, qqNotSupportApiTips);
                UIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), qqNotSupportApiTips, Toast.LENGTH_SHORT).show();
                    }
                });
                loginCallback.ysdkLoginFailed(qqNotSupportApiTips);
                break;
            case 2000:
                String wxNotInstallTips = "手机未安装微信，请安装后重试";
                LogHelper.d(TAG, wxNotInstallTips);
                UIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), wxNotInstallTips, Toast.LENGTH_SHORT).show();
                    }
                });
                loginCallback.ysdkLoginFailed(wxNotInstallTips);
                break;
            case 2001:
                String wxNotSupportApiTips = "手机微信版本太低，请升级后重试";
                LogHelper.d(TAG, wxNotSupportApiTips);
                UIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), wxNotSupportApiTips, Toast.LENGTH_SHORT).show();
                    }
                });
                loginCallback.ysdkLoginFailed(wxNotSupportApiTips);
                break;
            case 2004:
                String wxLoginFailedTips = "微信登录失败，错误码=" + ret.errorCode;
                LogHelper.d(TAG, wxLoginFailedTips);
                if (!ChannelSdk.isLogining()) {
                    loginCallback.ysdkLogout(activity);
                } else {
                    loginCallback.ysdkLoginFailed(wxLoginFailedTips);
                }
                break;
            // A pending login is told of the failure; otherwise this code is only logged.
            case 3103:
                String realNameFailMsg = "您的账号没有进行实名认证，请完成实名认证后重试!";
                LogHelper.w(TAG, realNameFailMsg);
                if (ChannelSdk.isLogining()) {
                    loginCallback.ysdkLoginFailed(realNameFailMsg);
                }
                break;
            case 3100:
                String loginExpiredTips = "您尚未登录或者之前的登录已过期，错误码=" + ret.errorCode;
                LogHelper.d(TAG, loginExpiredTips);
                // isUserLogined is checked first, so a logged-in user is logged out even if a
                // login is also running. When neither holds, the code is only logged.
                if (ChannelSdk.isUserLogined) {
                    loginCallback.ysdkLogout(activity);// 只有在已登陆的时候才需要这么做
                } else if (ChannelSdk.isLogining()) {
                    loginCallback.ysdkLoginFailed(loginExpiredTips);// 正在登录的时候，告知登录失败
                }
                break;
            case 3101:
                String realNameTips = "您的账号没有进行实名认证，请实名认证后重试";
                LogHelper.d(TAG, realNameTips);
                UIHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplicationContext(), realNameTips, Toast.LENGTH_SHORT).show();
                    }
                });
                // This goes through handleLoginFailed, which looks at isUserLogined rather than
                // isLogining. It differs from the cancel cases above.
                handleLoginFailed(realNameTips);
                break;
            default:
                // Any flag not listed lands here, with the SDK's own msg in the text, and is
                // handled like 3101 but without a Toast.
                String tips = "未知情况错误情况：" + ret.msg;
                LogHelper.d(TAG, tips);
                handleLoginFailed(tips);
                break;
        }

    }

    /**
     * Logs out if a user is logged in, otherwise reports failure. isLogining() is not consulted,
     * so failure is reported even when no login attempt is pending.
     */
    private void handleLoginFailed(String tips) {
        if (ChannelSdk.isUserLogined) {
            LogHelper.d(TAG, "当前已经登录，需要登出");
            loginCallback.ysdkLogout(activity);
        } else {
            LogHelper.d(TAG, "当前未登录，返回登录失败");
            loginCallback.ysdkLoginFailed(tips);
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        // The text is built only for the debug log and is not passed anywhere else.
        String msgInfo = "";
        msgInfo = msgInfo + "flag:" + relationRet.flag + "\n";
        msgInfo = msgInfo + "msg:" + relationRet.msg + "\n";
        msgInfo = msgInfo + "platform:" + relationRet.platform + "\n";
        // Only the first person is logged. A null or empty list logs a fixed placeholder instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo info = relationRet.persons.firstElement();
            String userNickName = "nick_name: " + info.nickName + "\n";
            String userOpenid = "open_id: " + info.openId + "\n";
            String userId = "userId: " + info.userId + "\n";
            String gender = "gender: " + info.gender + "\n";
            String pictureSmall = "picture_small: " + info.pictureSmall + "\n";
            String pictureMiddle = "picture_middle: " + info.pictureMiddle + "\n";
            String pictureLarge = "picture_large: " + info.pictureLarge + "\n";
            String provice = "provice: " + info.province + "\n";
            String city = "city: " + info.city + "\n";
            String country = "country: " + info.country + "\n";
            msgInfo += "UserInfoResponse json: \n" + userNickName + userOpenid + userId + gender + pictureSmall
                    + pictureMiddle + pictureLarge + provice + city + country;
        } else {
            msgInfo += "relationRet.persons is bad";
        }
        LogHelper.d(TAG, "OnRelationNotify" + msgInfo);
    }

}
