/*
 * Connects Tencent YSDK login, payment and anti-addiction calls to the BaseChannelImpl hooks.
 * channelInit reads manifest meta-data and requests READ_LOGS through a reflected exporter class.
 * It then initializes YSDK with listeners that report back through one LoginCallback. Login runs
 * autoLogin and, on a reported failure, opens a QQ/WeChat picker whose buttons are guarded by a
 * 30-second timer. Static flags, YSDKUserListener.isCallback and the reflected WXEntryActivity
 * isLogin field hold the login state that channelLogin, the dialog buttons and the timeout tasks
 * read and write. Payments either buy goods directly or recharge game coins; after a coin
 * recharge, event 20016 is published with the login tokens, and the receiver for events 10005 and
 * 10006 reports the order's result.
 */
package cn.dallevan.channel.ysdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.event.Subscribe;
import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.base.proguard.KeepMe;
import cn.dallevan.base.utils.GsonUtil;
import cn.dallevan.base.utils.UIHandler;
import cn.dallevan.channel.ysdk.bean.LoginData;
import cn.dallevan.channel.ysdk.bean.Product;
import cn.dallevan.channel.ysdk.bean.RoleData;
import cn.dallevan.channel.ysdk.callback.YSDKAntiAddictListener;
import cn.dallevan.channel.ysdk.callback.YSDKBuglyListener;
import cn.dallevan.channel.ysdk.callback.YSDKUserListener;
import cn.dallevan.channel.ysdk.impl.BaseChannelImpl;
import cn.dallevan.channel.ysdk.login.CheckLoginEx;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YSDK渠道接口
 *
 * 支付模式：在`ex`参数中传`isDirectProduct`，值为`true`表示直接支付，走`buyGoods`接口；
 *                                        值为`false`表示充值到游戏币，走`recharge`接口
 *  若没有`isDirectProduct`参数，则读取`AndroidManifest.xml`中的`YSDK_PAY_MODE`字段，`DIRECT`表示直接支付，`GAME_COIN`为游戏币支付；不传默认为游戏币支付；
 */

@KeepMe
public class ChannelSdk extends BaseChannelImpl{

    protected final static String TAG = "YSDK#";

    /**
     * Reflected static isLogin field of the app's WXEntryActivity, looked up once in channelInit;
     * it stays null when the class or field is missing, and setLoginState then only logs the
     * failure.
     */
    private static Field mIsLoginField;

    private static final String PAY_MODE_GAME_COIN = "GAME_COIN";
    private static final String PAY_MODE_BUY_DIRECTLY = "DIRECT";

    /**
     * Default pay mode taken from YSDK_PAY_MODE; an isDirectProduct flag in the order's ex JSON
     * overrides it per order, both in channelPay and again in payRetSucc.
     */
    private String payMode = PAY_MODE_GAME_COIN;
    /**
     * Read from YSDK_DEBUG; when true the Midas key is taken from YSDK_SANDBOX_APPKEY instead of
     * YSDK_APPKEY.
     */
    private boolean debugMode = false;

    private String midasAppKey = "";

    /**
     * Set once YSDKApi.onCreate has returned in doInitYsdk.
     */
    public static boolean isYSDKInit = false;

    private LoginCallback mLoginCallback;
    private YSDKUserListener mYSDKUserListener;
    private YSDKBuglyListener mYSDKBuglyListener;
    private YSDKAntiAddictListener mYSDKAntiAddictListener;

    /**
     * isYSDKLogining lets channelLogin ignore repeat calls, hasLogin gates every LoginCallback
     * branch so YSDK callbacks count only between channelLogin and channelLogout, and
     * isLoginDialogShowing keeps a second picker dialog from opening.
     */
    private static boolean isYSDKLogining = false;
    private static boolean hasLogin = false;
    private static boolean isLoginDialogShowing = false;

    /**
     * Holds the 30-second login timeout; each QQ or WeChat click cancels it and creates a new one,
     * because a cancelled Timer cannot schedule again.
     */
    public static Timer timer = new Timer();

    // 游戏币扣款结果回调
    private BaseReceiver mYSDKEventReceiver = new BaseReceiver() {
        // payRetSucc puts dsOrderId into params before publishing 20016; both handlers read it
        // back to report that order, with an empty id when the key is absent.
        @Subscribe(event = 10005)
        private void onYSDKSuccsess(Activity activity, SDKParams params) {
            LogHelper.i(TAG, "ysdk pay success:\n" + params.toString());
            channelPaySuccess(params, params.get("dsOrderId", ""));
        }

        @Subscribe(event = 10006)
        private void onYSDKFailed(SDKParams params) {
            LogHelper.i(TAG, "ysdk pay failed:\n" + params.toString());
            channelPayFailed(params, params.get("dsOrderId", ""), "YSDK扣款失败");
        }
    };

    public ChannelSdk(ISdk parent,IEventPublisher publisher){
        super(parent,publisher);
        LogHelper.d("实例化："+ TAG);
    }

    /**
     * Before the base pay flow, attaches the current login record as JSON under clientOrderEx: QQ
     * logins send the pay token, WeChat logins the access token, and any other platform leaves
     * token and accountType null.
     */
    @Override
    public void pay(Activity activity, SDKParams eParam) {

        JSONObject clientExObj = new JSONObject();
        UserLoginRet uLoginRet = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(uLoginRet);

        String token = null;
        String accountType = null;
        if (platform == ePlatform.QQ.val()) {
            LogHelper.d(TAG, "QQ账号进行支付");
            token = uLoginRet.getPayToken();
            accountType = "qq";
        } else if (platform == ePlatform.WX.val()) {
            LogHelper.d(TAG, "微信账号进行支付");
            token = uLoginRet.getAccessToken();
            accountType = "wechat";
        } else {
            LogHelper.d(TAG, "出问题了？");
        }

        try {
            clientExObj.put("token", token);
            clientExObj.put("pf", uLoginRet.pf);
            clientExObj.put("pfKey", uLoginRet.pf_key);
            clientExObj.put("accountType", accountType);
            clientExObj.put("openId", uLoginRet.open_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogHelper.d(TAG, "accountType:" + accountType + ", openId:" + uLoginRet.open_id);
        eParam.put("clientOrderEx", clientExObj.toString());

        super.pay(activity, eParam);
    }


    /**
     * The WXEntryActivity field is located first so later setLogining calls can mirror state into
     * it. The meta-data is read next, then READ_LOGS is requested; granted, denied and failed
     * outcomes all go on to doInitYsdk, so init proceeds whichever way the request ends.
     */
    @Override
    protected void channelInit(final Activity activity, SDKParams param, String screenType) {

        initWXEntryLoginField(activity.getApplicationContext());

        payMode = getMetaString(activity, "YSDK_PAY_MODE", PAY_MODE_GAME_COIN);
        debugMode = Boolean.valueOf(getMetaString(activity, "YSDK_DEBUG", "false"));
        midasAppKey = getMetaString(activity, debugMode ? "YSDK_SANDBOX_APPKEY" : "YSDK_APPKEY", "");

        tryRequestPermission(new PermissionCheckResult() {
            @Override
            public void onAllPermissionGranted() {
                LogHelper.d("YSDK#channelInit onAllPermissionGranted, 开始doInitYsdk");
                doInitYsdk(activity);
            }

            @Override
            public void onPermissionDenied() {
                LogHelper.d("YSDK#channelInit onPermissionDenied, 开始doInitYsdk");
                doInitYsdk(activity);
            }

            @Override
            public void onException(Exception e) {
                LogHelper.d("YSDK#channelInit onException, 开始doInitYsdk：" + e.getMessage());
                doInitYsdk(activity);
            }
        }, Manifest.permission.READ_LOGS);

    }

    /**
     * Calls init, setMainActivity, the sensitive-permission switch and onCreate in that order,
     * then registers the user, Bugly and anti-addiction listeners. Any Throwable along the way is
     * reported through channelInitFailed instead of channelInitSuccess.
     */
    private void doInitYsdk(final Activity activity){
        LogHelper.d(TAG, "开始初始化YSDK！");
        try {
            LogHelper.d("初始化YSDK");
            LogHelper.d("setMainActivity=" + activity.getClass().getName());
            YSDKApi.init(false);
            YSDKApi.setMainActivity(activity.getClass().getName());
            YSDKApi.setSensitivePermissionSwitchStatus(true);
            YSDKApi.onCreate(activity);

            isYSDKInit = true;

            // Each branch checks hasLogin, so callbacks that arrive before channelLogin or after
            // channelLogout are dropped. A login failure opens the QQ/WeChat picker rather than
            // reporting failure to the game.
            mLoginCallback = new LoginCallback() {
                @Override
                public void ysdkLoginSuccess(Activity act, LoginData loginData) {
                    if(hasLogin){
                        setLogining(false);
                        ChannelSdk.this.notifyFTLoginSucc(act, loginData);
                    }
                }

                @Override
                public void ysdkLoginFailed(String msg) {
                    if(hasLogin){
                        ChannelSdk.this.showLoginDialog(activity);
                    }
                }

                @Override
                public void ysdkLogout(Activity act) {
                    if(hasLogin){
                        ChannelSdk.this.channelLogout(act);
                    }
                }
            };
            mYSDKUserListener = new YSDKUserListener(activity, mLoginCallback);
            mYSDKBuglyListener = new YSDKBuglyListener();
            mYSDKAntiAddictListener = new YSDKAntiAddictListener(activity, mLoginCallback);

            YSDKApi.setUserListener(mYSDKUserListener);
            YSDKApi.setBuglyListener(mYSDKBuglyListener);
            YSDKApi.setAntiAddictListener(mYSDKAntiAddictListener);

            channelInitSuccess();
        } catch (Throwable t) {
            channelInitFailed("初始化失败：" + t.getMessage());
            t.printStackTrace();
        }
    }


    /**
     * Only a login record with flag 0 yields its platform; any other flag gives ePlatform.None.
     */
    public ePlatform getPlatform() {
        ePlatform platform = ePlatform.None;

        UserLoginRet uLoginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(uLoginRet);
        if (uLoginRet.flag == 0) {
            platform = ePlatform.getEnum(uLoginRet.platform);
        } else {
            platform = ePlatform.None;
        }
        return platform;
    }

    /**
     * A call is ignored only while a login is in progress and YSDKUserListener.isCallback is still
     * false. Otherwise hasLogin is set and mLastLoginData cleared, so the next success is reported
     * even if it matches the previous login data.
     */
    @Override
    protected void channelLogin(Activity activity) {
        //YSDK,每次登陆回调可能不止一次，会回调多次，所以添加一个防连点。
        if(isYSDKLogining && !YSDKUserListener.isCallback){
            Log.d("YSDK#", "channelLogin isYSDKLogining=true");
        }else{
            hasLogin = true;
            mLastLoginData = null;
            doYsdkLogin(activity);
        }
    }

    /**
     * Resumes YSDK on the activity and marks the login as running, which also writes the
     * WXEntryActivity field. isCallback is reset before autoLogin so that channelLogin's guard
     * treats this attempt as unanswered until the flag is set again.
     */
    private void doYsdkLogin(Activity activity) {

        YSDKApi.onResume(activity);

        setLogining(true);

        //这里设置false，是重新登录之前，初始化
        YSDKUserListener.isCallback = false;
        //调用自动登录
        YSDKApi.autoLogin();

    }

    /**
     * Runs on the UI thread. The layout, style and button ids are looked up by name in the app's
     * package, so the host app has to ship ysdk_dialog, selectorDialog and the three imageButton
     * ids for inflation to work.
     */
    private void showLoginDialog(final Activity activity){
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isLoginDialogShowing){
                    Log.i(TAG, "login dialog is showing, return");
                    return;
                }

                final Dialog selectorDialog;
                final Resources res = activity.getResources();
                int layoutID = res.getIdentifier("ysdk_dialog", "layout", activity.getPackageName());
                int styleID = res.getIdentifier("selectorDialog", "style", activity.getPackageName());
                int idClose = res.getIdentifier("imageButton_close", "id", activity.getPackageName());
                int idLoginQQ = res.getIdentifier("imageButton_login_QQ", "id", activity.getPackageName());
                int idLoginWX = res.getIdentifier("imageButton_login_WX", "id", activity.getPackageName());

                View dialogView = LayoutInflater.from(activity).inflate(layoutID, null);
                selectorDialog = new Dialog(activity, styleID);
                selectorDialog.setContentView(dialogView);
                //设置点击Dialog之外的区域是否隐藏
                selectorDialog.setCanceledOnTouchOutside(true);
                // A back press or a touch outside cancels the dialog and reports login failure
                // here; the close button reports failure itself because dismiss does not fire the
                // cancel listener.
                selectorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        channelLoginFailed("user close dialog");
                    }
                });

                ImageButton imageButtonClose = dialogView.findViewById(idClose);
                ImageButton imageButtonLoginQQ = dialogView.findViewById(idLoginQQ);
                ImageButton imageButtonLoginWX = dialogView.findViewById(idLoginWX);

                imageButtonClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channelLoginFailed("user close dialog");
                        selectorDialog.dismiss();
                    }
                });
                // Starts a QQ login and a 30-second timeout. The task runs on the timer's thread,
                // so its toast is posted to the UI thread, and only when isCallback is still
                // false. Either way it clears the logining state so a later channelLogin is not
                // blocked.
                imageButtonLoginQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YSDKUserListener.isCallback = false;
                        setLogining(true);
                        YSDKApi.login(ePlatform.QQ);
                        timer.cancel();
                        timer = new Timer();
                        TimerTask timeoutTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!YSDKUserListener.isCallback) {
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run(){
                                            String msgError = "亲，网络异常，请重新登录";
                                            Toast.makeText(activity.getApplicationContext(), msgError, Toast.LENGTH_SHORT).show();
                                            LogHelper.i(TAG, "QQ登录30秒内未收到回调，回调之：" + msgError);
                                        }
                                    });
                                }else{
                                    LogHelper.i(TAG, "QQ登录30秒内收到回调，正常");
                                }
                                timer.cancel();
                                setLogining(false);
                            }
                        };
                        timer.schedule(timeoutTask, 30000);
                        selectorDialog.dismiss();
                    }
                });
                // Same flow as the QQ button, for WeChat; both share the static timer, so a click
                // cancels the other button's pending timeout.
                imageButtonLoginWX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YSDKUserListener.isCallback = false;
                        setLogining(true);
                        YSDKApi.login(ePlatform.WX);
                        timer.cancel();
                        timer = new Timer();
                        TimerTask timeoutTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!YSDKUserListener.isCallback) {
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run(){
                                            String msgError = "亲，网络异常，请重新登录";
                                            Toast.makeText(activity.getApplicationContext(), msgError, Toast.LENGTH_SHORT).show();
                                            LogHelper.i(TAG, "微信登录30秒内未收到回调，回调之：" + msgError);
                                        }
                                    });
                                }else{
                                    LogHelper.i(TAG, "微信登录30秒内收到回调，正常");
                                }
                                timer.cancel();
                                setLogining(false);
                            }
                        };
                        timer.schedule(timeoutTask, 30000);
                        selectorDialog.dismiss();
                    }
                });

                // Cleared on every dismissal, including cancel and both login buttons; the flag is
                // set just before show.
                selectorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isLoginDialogShowing = false;
                    }
                });
                isLoginDialogShowing = true;
                selectorDialog.show();
            }
        });

    }


    /**
     * Runs on the UI thread and picks the purchase route from ex.isDirectProduct, falling back to
     * the manifest pay mode. Any exception, such as ex not being a JSON object or rate missing in
     * game-coin mode, fails the order with a parameter error.
     */
    @Override
    protected void channelPay(final Activity activity, final Product product, final SDKParams params){
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.d("商品" + params.toString());

                // ret 0 passes the result to payRetSucc, where payState decides the outcome; any
                // other ret is mapped by its flag in payRetFail.
                final PayListener payListener = new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet ret) {
                        if (ret.ret == 0) {
                            payRetSucc(ret, product, params);
                        } else {
                            payRetFail(activity, ret, product, params);
                        }
                    }
                };

                try {
                    JSONObject exObj = new JSONObject(params.get("ex", ""));
                    LogHelper.d(exObj.toString());
                    String zoneId = "1"; //如果应用没有分区，默认传"1"
                    String saveValue;
                    boolean isCanChange = false;
                    String payChannal = "ysdkExt";
                    byte[] reserv = null;


                    if (exObj.optBoolean("isDirectProduct", PAY_MODE_BUY_DIRECTLY.equals(payMode))) {
                        PayItem item = new PayItem();    //直购时必填
                        item.id = product.getProductID();
                        item.name = product.getProductName();
                        item.desc = product.getProductDescribe();
                        // Price is the amount divided by ten and truncated: an amount of 600 gives
                        // 60, and 605 also gives 60.
                        item.price = (int)(product.getAmount() / 10f);
                        item.num = 1;

                        //直接购买虚拟商品
                        YSDKApi.buyGoods(false, zoneId, item, midasAppKey, getAppIcon(activity),
                                product.getOrderID(), payChannal, payListener);
                    } else {
                        // rate is required on this path; getInt throws when it is missing, and the
                        // catch below fails the order.
                        int rate = exObj.getInt("rate");
                        // payStatus 1 means the balance already covered the order, so success is
                        // reported without recharging; any other value, or none, recharges first.
                        if(exObj.isNull("payStatus")){
                            LogHelper.d("不包含payStatus，进行充值");
                        }else{
                            int payStatus = exObj.getInt("payStatus");
                            if (payStatus == 1) {
                                LogHelper.d("pay success:余额充足，扣款成功");
                                channelPaySuccess(params, product.getOrderID());
                                return;
                            }
                        }

                        // Coins to recharge are amount / 100 * rate, truncated: amount 600 with
                        // rate 10 gives 60, and amount 650 with rate 3 gives 19.
                        saveValue = String.valueOf((int) (product.getAmount() / 100f * rate));  //充值游戏币个数

                        LogHelper.d(TAG, "-------------------------------------------------");
                        LogHelper.d(TAG, "saveValue:" + saveValue);

                        YSDKApi.recharge(zoneId, saveValue, isCanChange, reserv, payChannal, payListener);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    channelPayFailed(params, product.getOrderID(), "支付失败，参数错误");
                }
            }
        });
    }

    /**
     * payState 0 is success, 1 a user cancel, 2 an error and -1 an unknown result; the last three
     * fail the order, and other values are ignored.
     */
    private void payRetSucc(PayRet ret, Product product, SDKParams params) {

        switch (ret.payState) {
            case 0: {

                String saveValueStr = ret.realSaveNum;
                String payChannelStr = ret.payChannel;
                int provideState = ret.provideState;
                String extendInfo = ret.extendInfo;
                String resultStr = "用户支付成功，支付金额" + saveValueStr +
                        ";使用渠道：" + payChannelStr + ";发货状态：" +
                        provideState + ";业务类型：" + extendInfo + ";建议查询余额：" +
                        ret.toString();
                LogHelper.d(resultStr);

                // Re-derives the pay mode the same way channelPay did so both agree; if ex cannot
                // be parsed, the manifest mode stands.
                boolean isDirectProduct = PAY_MODE_BUY_DIRECTLY.equals(payMode);
                try {
                    JSONObject exObj = new JSONObject(params.get("ex", ""));
                    isDirectProduct = exObj.optBoolean("isDirectProduct", isDirectProduct);
                } catch (Exception e) {
                }

                // Direct purchases finish here. For game-coin recharges the login tokens and order
                // id go into params and event 20016 is published instead of a success report;
                // dsOrderId is the key the receiver above reads back.
                if (isDirectProduct) {
                    // 虚拟商品购买直接回调成功！
                    channelPaySuccess(params, product.getOrderID());

                } else {
                    // 充值成功，之后再次进行扣款
                    String token = null;
                    String accountType = null;

                    UserLoginRet uLoginRet = new UserLoginRet();
                    int platform = YSDKApi.getLoginRecord(uLoginRet);
                    if (platform == ePlatform.QQ.val()) {
                        LogHelper.d(TAG, "QQ账号进行支付");
                        token = uLoginRet.getPayToken();
                        accountType = "qq";
                    } else if (platform == ePlatform.WX.val()) {
                        LogHelper.d(TAG, "微信账号进行支付");
                        token = uLoginRet.getAccessToken();
                        accountType = "wechat";
                    } else {
                        LogHelper.d(TAG, "出问题了？");
                    }

                    params.put("dsOrderId", product.getOrderID());
                    params.put("ysdkPf", uLoginRet.pf);
                    params.put("ysdkPfKey", uLoginRet.pf_key);
                    params.put("ysdkToken", token);
                    params.put("ysdkOpenId", uLoginRet.open_id);
                    params.put("ysdkAccountType", accountType);
                    publish(20016, params);
                }

                break;
            }
            case 2: {
                String errorStr = "支付异常";
                LogHelper.d(errorStr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), errorStr);
                break;
            }
            case 1: {
                String cancelStr = "用户取消支付";
                LogHelper.d(cancelStr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), cancelStr);
                break;
            }
            case -1: {
                String unknowStr = "用户支付结果未知，建议查询余额";
                LogHelper.d(unknowStr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), unknowStr);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * flag 3100 is a missing or expired login: outside a login attempt the user is logged out,
     * during one the login is failed. The order fails in every branch, with 4001 as a cancel, 4002
     * as bad parameters and anything else as a generic error.
     */
    private void payRetFail(Activity activity, PayRet ret, Product product, SDKParams params) {

        switch (ret.flag) {
            case 3100:
                String errorStr = "您尚未登录或者之前的登录已过期，请重试";
                LogHelper.d(TAG, errorStr);
                if (!isYSDKLogining) {
                    channelLogout(activity);
                } else {
                    channelLoginFailed("登录失败：" + errorStr);
                }
                channelPayFailed(params, product.getOrderID(), errorStr);
                break;
            case 4001:
                String cancelStr = "用户取消支付";
                LogHelper.d(cancelStr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), cancelStr);
                break;
            case 4002:
                String failstr = "支付失败，参数错误";
                LogHelper.d(failstr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), failstr);
                break;
            default: {
                String unknowStr = "支付异常";
                LogHelper.d(unknowStr + ":" + ret.toString());
                channelPayFailed(params, product.getOrderID(), unknowStr);
                break;
            }
        }

    }

    /**
     * Clearing hasLogin makes later YSDK callbacks be ignored, and clearing mLastLoginData keeps
     * the next login from being taken as a duplicate.
     */
    @Override
    protected void channelLogout(Activity activity) {
        mLastLoginData = null;
        hasLogin = false;
        YSDKApi.logout();
        channelLogoutSuccess(activity);
    }

    /**
     * Only enterGame and exitGame act, starting and ending the anti-addiction session; createRole,
     * updates and other occasions do nothing.
     */
    @Override
    protected void channelSetRoleData(Activity activity, RoleData roleData) {
        String occasion = roleData.getOccasion();
        if ("enterGame".equals(occasion)) {
            LogHelper.d(TAG, "channelSetRoleData enterGame setAntiAddictGameStart");
            //游戏进入后需调用
            YSDKApi.setAntiAddictGameStart();

        } else if ("createRole".equals(occasion)) {

        } else if ("updates".equals(occasion)) {

        } else if ("exitGame".equals(occasion)) {
            LogHelper.d(TAG, "channelSetRoleData exitGame setAntiAddictGameEnd");
            //游戏退出时需调用
            YSDKApi.setAntiAddictGameEnd();
        } else {
        }
    }

    /**
     * Runs the shared exit flow, then ends the anti-addiction session.
     */
    @Override
    protected void channelExit(Activity activity, SDKParams sdkParams) {
        mahatmaExit(activity, sdkParams);
        LogHelper.d(TAG, "channelExit setAntiAddictGameEnd");
        YSDKApi.setAntiAddictGameEnd();
    }

    @Override
    protected void mahatmaExitSuccess() {
    }

    /**
     * Last login data passed to the game; notifyFTLoginSucc compares with it to drop repeated
     * success callbacks, and channelLogin and channelLogout reset it.
     */
    LoginData mLastLoginData = null;
    /**
     * A success whose data equals the last one is dropped. Otherwise CheckLoginEx is built from
     * the token, account type and open id, and its JSON goes under objCheckLoginEx, with the
     * activity under activityMain, to channelLoginSuccess.
     */
    private void notifyFTLoginSucc(final Activity activity, final LoginData loginData) {

        if(loginData.equals(mLastLoginData)){
            Log.w(TAG, "notifyFTLoginSucc, 应用宝登录重复回调，忽略！");
        }else{
            mLastLoginData = loginData;
            //构造返回给游戏的登录数据
            CheckLoginEx checkLoginEx = new CheckLoginEx();
            checkLoginEx.accessToken = loginData.getAccessToken();
            checkLoginEx.accountType = loginData.getAccountType();
            checkLoginEx.openId = loginData.getOpenId();
            String checkLoginExJson = GsonUtil.gson().toJson(checkLoginEx, CheckLoginEx.class);

            SDKParams sdkParams = new SDKParams("activityMain", activity)
                    .put("objCheckLoginEx", checkLoginExJson);
            channelLoginSuccess(sdkParams);

            Log.d(TAG, "notifyFTLoginSucc, 应用宝登录成功");
        }
    }

    /**
     * 动态权限处理
     *
     * 通过反射FTGameSdk提供的动态权限处理
     */
    private void tryRequestPermission(final PermissionCheckResult callback, String... permissions) {
        // Both classes are looked up by name, and a dynamic proxy implements the exporter's
        // callback interface. It forwards only onAllPermissionGranted and onPermissionDenied to
        // the local callback and returns null for every other method. Any failure to find or call
        // requestPermissions goes to onException instead.
        try {
            Class<?> ftGameSdkClass = Class.forName("cn.dallevan.export.FTGameSdk");
            Class checkResultClass = Class.forName("cn.dallevan.export.PermissionCheckResult");

            Method requestPermissionMethod = ftGameSdkClass.getMethod("requestPermissions", checkResultClass, String[].class);
            Object resultObj = Proxy.newProxyInstance(checkResultClass.getClassLoader(),
                    new Class[]{checkResultClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            String methodName = method.getName();
                            if ("onAllPermissionGranted".equals(methodName)) {
                                Log.d(TAG, "tryRequestPermission >> onAllPermissionGranted");
                                if (callback != null) {
                                    callback.onAllPermissionGranted();
                                }
                            } else if ("onPermissionDenied".equals(methodName)) {
                                Log.d(TAG, "tryRequestPermission >> onPermissionDenied");
                                if (callback != null) {
                                    callback.onPermissionDenied();
                                }
                            }
                            return null;
                        }
                    });
            requestPermissionMethod.invoke(null, resultObj, permissions);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "tryRequestPermission failed:" + e.getMessage());
            if (callback != null) {
                callback.onException(e);
            }
        }
    }

    /**
     * Keeps the static flag and the WXEntryActivity isLogin field in step; being static, it can be
     * called from the timeout tasks.
     */
    public static void setLogining(boolean logining) {
        isYSDKLogining = logining;
        setLoginState(logining);
    }

    public static boolean isLogining() {
        return isYSDKLogining;
    }

    /**
     * Implemented once in doInitYsdk and given to both the user and anti-addiction listeners.
     */
    public interface LoginCallback {
        void ysdkLoginSuccess(Activity activity, LoginData loginData);

        void ysdkLoginFailed(String msg);

        void ysdkLogout(Activity activity);
    }

    /**
     * getField finds only a public field, here expected at the package's
     * wxapi.WXEntryActivity.isLogin; when the class or field is missing, a warning is logged and
     * mIsLoginField stays unset.
     */
    private void initWXEntryLoginField(Context context) {
        try {
            Class<?> wxLoginClazz = Class.forName(context.getPackageName() + ".wxapi.WXEntryActivity");
            mIsLoginField = wxLoginClazz.getField("isLogin");
            mIsLoginField.setAccessible(true);
        } catch (ClassNotFoundException e) {
            LogHelper.w(TAG, "setLoginState ClassNotFoundException:" + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            LogHelper.w(TAG, "setLoginState NoSuchFieldException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes the static field with a null target, then reads it back only to log whether the write
     * took. Any exception, including one from an unset field, is logged and swallowed.
     */
    private static void setLoginState(boolean isLogin) {
        Log.d(TAG, "setLoginState:" + isLogin);
        try {
            mIsLoginField.set(null, isLogin);
            boolean result = (Boolean) mIsLoginField.get(null);
            LogHelper.d(TAG, "setLoginState result:" + result + ", expectValue:" + isLogin);
        } catch (Exception e) {
            LogHelper.w(TAG, "setLoginState Exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Local counterpart of the exporter's callback; onException is called only by
     * tryRequestPermission when the reflective call fails.
     */
    private static interface PermissionCheckResult {
        void onAllPermissionGranted();

        void onPermissionDenied();

        void onException(Exception e);
    }


    /**
     * Cached by the first getMetaString call; it stays null, and is retried on the next call, if
     * the package lookup fails.
     */
    private ApplicationInfo appInfo = null;

    /**
     * PNG bytes of the app icon, built once by getAppIcon and reused for every buyGoods call.
     */
    private byte[] iconBytes = null;
    /**
     * 获取app的icon
     * @param ctx
     * @return
     */
    private byte[] getAppIcon(Context ctx){
        // Non-bitmap drawables are drawn onto a bitmap of their intrinsic size. Each side is then
        // capped at 512 separately, so a 1024x768 icon becomes 512x512 while a 192x192 icon keeps
        // its size. A failed lookup or a null drawable returns null, and the next call tries
        // again.
        if (iconBytes == null) {
            try {
                ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
                Drawable drawable = info.loadIcon(ctx.getPackageManager());
                if (drawable != null) {
                    Bitmap bitmap;
                    if (drawable instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) drawable).getBitmap();
                    } else {
                        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    Log.i(TAG, "icon height is " + height + ", and width is " + width);

                    int newHeight = Math.min(height, 512);
                    int newWidth = Math.min(width, 512);

                    Matrix matrix = new Matrix();
                    float scaleWidth = ((float) newWidth) / width;
                    float scaleHeight = ((float) newHeight) / height;
                    matrix.postScale(scaleWidth, scaleHeight);

                    //生成新的图片对象
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    iconBytes = stream.toByteArray();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return iconBytes;
    }
    /**
     * 获取AndroidManifest.xml配置的Application里面的meta-data属性的值，使用String类型
     * @param activity
     * @param key
     * @param defaultVal
     * @return
     */
    private String getMetaString(Activity activity, String key, String defaultVal){
        // Values go through String.valueOf, so boolean or numeric meta-data such as YSDK_DEBUG
        // comes back as text; a missing key, missing metaData or failed lookup yields defaultVal.
        if (appInfo == null) {
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (appInfo == null || appInfo.metaData == null) {
            return defaultVal;
        }
        Object temp = appInfo.metaData.get(key);
        return temp == null ? defaultVal : String.valueOf(temp);
    }

}
