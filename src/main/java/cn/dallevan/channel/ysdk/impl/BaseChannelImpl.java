/*
 * Bridges a channel SDK to the base adapter. The public entry points (login, logout, exit, call,
 * setRoleData) log, hand off to abstract channel* hooks and only print exceptions. Subclasses
 * report results through the protected channel*Success/Failed helpers, which update mInitState or
 * the static isUserLogined flag and publish numbered events. Incoming events reach the inner
 * receiver: the init-success event checks the manifest screen type before calling channelInit, and
 * the order-created event builds a Product for channelPay. lifeCycle stays null until the
 * init-success event has run once.
 */
package cn.dallevan.channel.ysdk.impl;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.adapter.BaseChannelAdapter;
import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.adapter.InitState;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.event.Subscribe;
import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.log.channel.ChannelBizStat;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.base.utils.StringUtil;
import cn.dallevan.base.utils.UIHandler;
import cn.dallevan.channel.ysdk.ActivityLifeCycle;
import cn.dallevan.channel.ysdk.bean.Product;
import cn.dallevan.channel.ysdk.bean.RoleData;

import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;

public abstract class BaseChannelImpl extends BaseChannelAdapter {
    /**
     * Static, so it is shared by every instance: channelLoginSuccess sets it true, while
     * channelLoginFailed and channelLogoutSuccess set it false.
     */
    public static boolean isUserLogined = false;
    protected static final String TAG = "BaseChannelImpl";
    private static final String VERSION = "1.0.0";


    /**
     * Built lazily in onFTInitSucc, so it is null until the first init-success event.
     */
    private ActivityLifeCycle mLifeCycle;


    public BaseChannelImpl(ISdk sdk, IEventPublisher publisher) {
        super(sdk, publisher);
    }

    /**
     * screentStr is never empty here, because onFTInitSucc fails init and returns before this call
     * when the manifest value is empty.
     */
    protected abstract void channelInit(Activity activity, SDKParams params, String screentStr);

    @Override
    public void login(Activity activity, SDKParams sdkParams) {
        // LOCAL_LOGIN success only means channelLogin returned without throwing; the real outcome
        // is recorded later as REMOTE_LOGIN by channelLoginSuccess or channelLoginFailed.
        try {
            LogHelper.i(TAG, "call channel login");
            channelLogin(activity);
            LogHelper.statSucc(ChannelBizStat.LOCAL_LOGIN);
        } catch (Exception e) {
            LogHelper.statFail(ChannelBizStat.LOCAL_LOGIN);
            e.printStackTrace();
        }

    }

    protected abstract void channelLogin(Activity activity);

    protected abstract void channelSetRoleData(Activity activity, RoleData roleData);


    @Override
    public void logout(Activity activity, SDKParams sdkParams) {
        try {
            LogHelper.i(TAG, "Channel call logout");
            // A thrown exception is only printed and no failure event is published, so listeners
            // get no result in that case.
            channelLogout(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    protected abstract void channelLogout(Activity activity);


    @Override
    public void exit(Activity activity, SDKParams sdkParams) {
        try {
            LogHelper.i(TAG, "Channel call exit");
            channelExit(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void channelExit(Activity activity, SDKParams sdkParams);


    @Override
    public void call(String methodName, Activity activity, SDKParams sdkParams) {
        LogHelper.d(TAG, "Channel call call method:" + methodName);
        // An empty name returns at once; a name matching neither branch below does nothing.
        if (StringUtil.isEmpty(methodName)) {
            return;
        }
        try {
            if ("YSDKBBSIsShow".equals(methodName)) {
                // The visibility query is answered by publishing event 20010 rather than by a
                // return value.
                publish(20010, "YSDKBBSIsShow");
            } else if ("YSDKShowBBS".equals(methodName)) {
                LogHelper.i(TAG, "show YSDK BBS");
                // The feature call is posted through UIHandler instead of running inline on the
                // caller's thread.
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImmersiveIconApi.getInstance().performFeature("bbs");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setRoleData(Activity activity, SDKParams roleSDKParams) {
        // super runs outside the try, so an exception from it propagates, while failures below are
        // only printed.
        super.setRoleData(activity, roleSDKParams);
        try {
            LogHelper.d(TAG, "call setRoleData");
            RoleData roleData = new RoleData();
            // Each missing key becomes an empty string; server ID and name come from zoneId and
            // zoneName, and the occasion comes from opportunityType.
            roleData.setRoleID(roleSDKParams.get("roleId", ""))//角色ID
                    .setRoleName(roleSDKParams.get("roleName", ""))//角色名
                    .setRoleLevel(roleSDKParams.get("roleLevel", ""))//角色等级
                    .setServerID(roleSDKParams.get("zoneId", ""))//服务器ID
                    .setServerName(roleSDKParams.get("zoneName", ""))//服务器名
                    .setOccasion(roleSDKParams.get("opportunityType", ""))//角色所在场景
                    .setUnionName(roleSDKParams.get("unionName", ""))
                    .setGameMoney(roleSDKParams.get("gameMoney", ""));
            LogHelper.d(TAG, roleData.toString());

            channelSetRoleData(activity, roleData);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void doInit(Activity activity, SDKParams sdkParams) {
        //自身渠道的闪屏策略
        //自身Splash Pic
        LogHelper.i(TAG, "do init add loading");
        // Both flags are put into sdkParams before super.doInit, so the base init receives them.
        sdkParams.put("showSplash", true);
        sdkParams.put("delayInitLoading", true);
        super.doInit(activity, sdkParams);
    }

    /**
     * 渠道初始化成功
     */
    protected void channelInitSuccess() {
        // The state is set before publishing, so subscribers to 20001 already see INITED.
        mInitState = InitState.INITED;
        LogHelper.i(TAG, "Channel init success");
        publish(20001);
    }

    /**
     * 渠道初始化失败
     *
     * @param errLog
     */
    protected void channelInitFailed(String errLog) {
        mInitState = InitState.NO_INIT;
        LogHelper.i(TAG, "Channel init failed: " + errLog);
        publish(20002, errLog);

    }


    /**
     * 渠道登录成功
     *
     * @param sdkParams
     */
    protected void channelLoginSuccess(SDKParams sdkParams) {
        // The flag is set before the event is published, so 20003 handlers see the user as logged
        // in.
        isUserLogined = true;
        LogHelper.statSucc(ChannelBizStat.REMOTE_LOGIN);
        publish(20003, sdkParams);// 登录成功
        LogHelper.i(TAG, "channel login success");
    }

    /**
     * 渠道登录失败
     *
     * @param errLog
     */
    protected void channelLoginFailed(String errLog) {
        isUserLogined = false;
        LogHelper.i(TAG, "Login failed:" + errLog);
        publish(20004, errLog);
        LogHelper.statFail(ChannelBizStat.REMOTE_LOGIN);
    }

    protected void channelPaySuccess(SDKParams sdkParams, String orderID) {
        LogHelper.i(TAG, "dallevan call cp pay success:" + orderID);
        // The return value of put is sent as the payload; for orderID "A1" the message is
        // "订单:A1支付成功".
        publish(20008, sdkParams.put("paySuccMsg", "订单:" + orderID + "支付成功"));
        LogHelper.statSucc(ChannelBizStat.REMOTE_PAY);
    }

    /**
     * 支付失败
     *
     * @param sdkParams
     * @param orderID
     * @param errlog
     */
    protected void channelPayFailed(SDKParams sdkParams, String orderID, String errlog) {
        LogHelper.i(TAG, "dallevan call cp dallevan pay failed:" + orderID + "\n错误原因：" + errlog);
        String msg = "订单:" + orderID + "支付失败:" + errlog;
        publish(20009, sdkParams.put("payFailedMsg", msg));

        LogHelper.statFail(ChannelBizStat.REMOTE_PAY);
    }

    /**
     * 渠道注销成功
     *
     * @param activity 上下文
     */
    protected void channelLogoutSuccess(Activity activity) {
        isUserLogined = false;
        LogHelper.i(TAG, "Logout success");
        // The payload is a fresh SDKParams holding only the activity under activityMain.
        publish(20005, new SDKParams("activityMain", activity));
    }

    protected void mahatmaExit(Activity activity, SDKParams sdkParams) {
        // The exit request goes out as event 20012; completion comes back as event 10201, which
        // calls mahatmaExitSuccess.
        publish(20012, sdkParams.put("activityMain", activity));
    }

    protected abstract void mahatmaExitSuccess();

    /**
     * 退出成功
     */
    protected void channelExitSuccess() {
        publish(20006);
    }

    /**
     * 退出失败
     */
    protected void channelExitFailed() {
        publish(20007);
    }


    @Override
    public void checkProtocol() throws IllegalArgumentException {

    }

    private BaseReceiver mFTEventReceiver = new BaseReceiver() {
        @Subscribe(event = 10001)
        private void onFTInitSucc(Activity activity, SDKParams sdkParams) {
            // The wrapper is created only once; later init-success events reuse it.
            if (mLifeCycle == null) {
                mLifeCycle = new ActivityLifeCycle(mFTAdapter.lifeCycle());
            }
            LogHelper.i(TAG, "Call Channel init");
            LogHelper.d(TAG, "【init】" + sdkParams.toString());

            String screentStr = "";
            try {
                //渠道的横竖屏初始化
                ApplicationInfo appInfo = activity.getPackageManager()
                        .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                // If the metadata or the key is absent, or NameNotFoundException is caught,
                // screentStr stays empty and the check below fails init.
                if (appInfo.metaData != null) {
                    screentStr = appInfo.metaData.getString("cn.dallevan.screenType");
                }
                LogHelper.d(TAG, "screenType:" + screentStr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // This repeats channelInitFailed inline: it resets the state and publishes 20002 with
            // the reason.
            if (StringUtil.isEmpty(screentStr)) {
                mInitState = InitState.NO_INIT;
                String msg = "渠道参数screenType为空";
                LogHelper.i(TAG, "Channel init failed: " + msg);
                publish(20002, msg);
                return;
            }
            channelInit(activity, sdkParams, screentStr);
        }


        @Subscribe(event = 10002)
        private void onFTInitFailed(SDKParams sdkParams) {
            // Only the state is reset; no event is published.
            mInitState = InitState.NO_INIT;
        }

        @Subscribe(event = 10004)
        private void onFTPayFailed(SDKParams sdkParams) {
            LogHelper.i(TAG, "Channel receive sdk pay failed");
            // The params are forwarded unchanged as 20009, without the payFailedMsg that
            // channelPayFailed adds.
            publish(20009, sdkParams);
        }

        @Subscribe(event = 10003)
        private void onFTCreateOrderSucc(Activity activity, SDKParams payParams) {
            try {
                LogHelper.i("call channle pay");

                String productName = payParams.get("payProductName", "");//商品名称
                // A missing amount defaults to 0.
                float price = payParams.get("amount", 0);//商品价格
                String orderID = payParams.get("dsOrderId", "");//gosdk订单号
                String productID = payParams.get("payProductID", "");//商品ID
                String productDesc = payParams.get("payProductDescribe", "");//商品描述
                // A missing callback URL stays null, unlike the empty-string defaults above.
                String callbackURL = payParams.get("payCallbackURL", null);
                Product product = new Product();
                product.setOrderID(orderID)
                        .setAmount(price)
                        .setProductID(productID)
                        .setProductName(productName)
                        .setProductDescribe(productDesc)
                        .setCallbackURL(callbackURL);//支付回调地址

                LogHelper.d(TAG, product.toString());
                channelPay(activity, product, payParams);
                // LOCAL_PAY success only means channelPay returned; the payment result is recorded
                // as REMOTE_PAY by channelPaySuccess or channelPayFailed.
                LogHelper.statSucc(ChannelBizStat.LOCAL_PAY);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.i(TAG, "Channel pay catch");
                LogHelper.statFail(ChannelBizStat.LOCAL_PAY);
            }
        }

        @Subscribe(event = 10201)
        private void onExit() {
            LogHelper.i(TAG, "call exit success");
            mahatmaExitSuccess();
        }

        @Subscribe(event = 20015)
        private void onPrepareReinit() {
            detach();
        }
    };

    protected abstract void channelPay(Activity activity, Product product, SDKParams sdkParams);


    @Override
    public IActivityLifeCycle lifeCycle() {
        // Returns null until onFTInitSucc has run at least once.
        return mLifeCycle;
    }


}
