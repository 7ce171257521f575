// Stand-in for the host: the game and the dallevan publishing framework that load the channel SDK.
// It is the framework's event bus and the channel's parent ISdk: it answers init with the framework's
// init event 10001, pay with an order (10003, its ex carrying the game's ex plus the framework's rate),
// a deduction request 20016 with billing's result (10005 paid, 10006 unpaid), and the exit request
// 20012 with 10201 (then the game ends). It prints ("event ...") and records every event on the bus,
// and drives the game's calls: init (also XDataSdk, uploading to YsdkServer.URL + "/xdata/"), login,
// pay, logout, role data, exit and the two BBS calls.
package stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.adapter.IActivityLifeCycle;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.channel.ysdk.ChannelSdk;
import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.export.XDataSdk;

import com.tencent.ysdk.module.pay.PayRet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Host {

    /** Game coins per yuan, as the framework gives it in the order's ex. */
    public static final int RATE = 10;

    public static class Event {
        public final int id;
        public final SDKParams params;

        Event(int id, SDKParams params) {
            this.id = id;
            this.params = params;
        }
    }

    private final Activity activity;
    private final ChannelSdk channel;
    private final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private final List<String> parentCalls = Collections.synchronizedList(new ArrayList<String>());
    private final List<BaseReceiver> receivers = new CopyOnWriteArrayList<>();
    private Integer orderPayStatus;
    private int orderSeq;

    public Host(Activity activity) {
        this.activity = activity;
        this.channel = new ChannelSdk(parent, bus);
    }

    public ChannelSdk channel() {
        return channel;
    }

    /** Every event published on the bus, in order. */
    public List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The ids of the events on the bus, in order. */
    public List<Integer> eventIds() {
        List<Integer> ids = new ArrayList<>();
        for (Event e : events()) {
            ids.add(e.id);
        }
        return ids;
    }

    /** The last event with this id, or null. */
    public Event last(int id) {
        List<Event> all = events();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).id == id) {
                return all.get(i);
            }
        }
        return null;
    }

    /** What the channel called on its parent (the framework), lifecycle callbacks and deductions included. */
    public List<String> parentCalls() {
        synchronized (parentCalls) {
            return new ArrayList<>(parentCalls);
        }
    }

    /**
     * The payStatus the framework puts in the next game-coin orders' ex (1: the game-coin balance
     * already covered the order); null leaves it out.
     */
    public void setOrderPayStatus(Integer payStatus) {
        this.orderPayStatus = payStatus;
    }

    /** The framework publishes an event of its own on the bus. */
    public void publish(int event, SDKParams params) {
        bus.publish(event, params);
    }

    public void init() {
        initXData();
        channel.init(activity, new SDKParams());
    }

    public void login() {
        channel.login(activity, new SDKParams());
    }

    /** The game buys product "gem60" for 6 yuan (600 fen), directly or as game coins. */
    public void pay(boolean direct) {
        JSONObject ex = new JSONObject();
        try {
            ex.put("isDirectProduct", direct);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        channel.pay(activity, new SDKParams("activityMain", activity)
                .put("payProductID", "gem60")
                .put("payProductName", "60 gems")
                .put("payProductDescribe", "a bag of 60 gems")
                .put("amount", 600)
                .put("payCallbackURL", YsdkServer.URL + "/pay/callback")
                .put("ex", ex.toString()));
    }

    public void logout() {
        channel.logout(activity, new SDKParams());
    }

    /** opportunityType: enterGame, createRole, updates or exitGame. */
    public void setRoleData(String opportunityType) {
        channel.setRoleData(activity, new SDKParams("roleId", "r1")
                .put("roleName", "hero")
                .put("roleLevel", "1")
                .put("zoneId", "1")
                .put("zoneName", "zone 1")
                .put("opportunityType", opportunityType));
    }

    public void exit() {
        channel.exit(activity, new SDKParams());
    }

    public void bbsIsShow() {
        channel.call("YSDKBBSIsShow", activity, new SDKParams());
    }

    public void showBbs() {
        channel.call("YSDKShowBBS", activity, new SDKParams());
    }

    private void initXData() {
        try {
            InitParam param = new InitParam();
            param.context = activity.getApplicationContext();
            param.appId = activity.getPackageName();
            param.bizSrc = "ysdk";
            AgaConfig config = new AgaConfig();
            config.apiServer = YsdkServer.URL + "/xdata/";
            XDataSdk.getInstance().onCreate(param, config);
        } catch (Exception e) {
            System.out.println("host: XDataSdk init failed: " + e);
        }
    }

    private final IEventPublisher bus = new IEventPublisher() {
        @Override
        public void publish(int event, SDKParams params) {
            if (params == null) {
                params = new SDKParams();
            }
            events.add(new Event(event, params));
            System.out.println("event " + event + " " + params);
            for (BaseReceiver receiver : receivers) {
                receiver.onEvent(event, params);
            }
            if (event == 20016) {
                deduct(params);
            } else if (event == 20012) {
                publish(10201, new SDKParams("activityMain", activity));
                activity.finish();
            }
        }

        @Override
        public void register(BaseReceiver receiver) {
            receivers.add(receiver);
        }

        @Override
        public void unregister(BaseReceiver receiver) {
            receivers.remove(receiver);
        }
    };

    /** Deducts the recharged game coins for the order through billing: 10005 when paid, else 10006. */
    private void deduct(SDKParams params) {
        String coins = String.valueOf((int) (params.get("amount", 0) / 100f * RATE));
        parentCalls.add("deduct " + params.get("dsOrderId", "") + " x" + coins);
        PayRet ret = Billing.pay(params.get("ysdkOpenId", ""), "deduct " + params.get("dsOrderId", ""), coins);
        bus.publish(ret.ret == 0 ? 10005 : 10006, params);
    }

    private final ISdk parent = new ISdk() {
        @Override
        public void init(Activity activity, SDKParams sdkParams) {
            parentCalls.add("init " + sdkParams);
            bus.publish(10001, sdkParams.put("activityMain", activity));
        }

        /** Creates the order: 10003, or 10004 when the amount is not positive. */
        @Override
        public void pay(Activity activity, SDKParams payParams) {
            parentCalls.add("pay " + payParams);
            payParams.put("activityMain", activity);
            if (payParams.get("amount", 0) <= 0) {
                bus.publish(10004, payParams.put("payFailedMsg", "下单失败:金额错误"));
                return;
            }
            try {
                JSONObject ex = new JSONObject(payParams.get("ex", "{}"));
                ex.put("rate", RATE);
                if (orderPayStatus != null) {
                    ex.put("payStatus", orderPayStatus.intValue());
                }
                payParams.put("ex", ex.toString());
            } catch (JSONException e) {
                bus.publish(10004, payParams.put("payFailedMsg", "下单失败:ex错误"));
                return;
            }
            bus.publish(10003, payParams.put("dsOrderId", "DS" + (++orderSeq)));
        }

        @Override
        public void setRoleData(Activity activity, SDKParams roleSDKParams) {
            parentCalls.add("setRoleData " + roleSDKParams);
        }

        @Override
        public void login(Activity activity, SDKParams sdkParams) {
            parentCalls.add("login");
        }

        @Override
        public void logout(Activity activity, SDKParams sdkParams) {
            parentCalls.add("logout");
        }

        @Override
        public void exit(Activity activity, SDKParams sdkParams) {
            parentCalls.add("exit");
        }

        @Override
        public void call(String methodName, Activity activity, SDKParams sdkParams) {
            parentCalls.add("call " + methodName);
        }

        @Override
        public void checkProtocol() {
        }

        @Override
        public IActivityLifeCycle lifeCycle() {
            return lifeCycle;
        }
    };

    private final IActivityLifeCycle lifeCycle = new IActivityLifeCycle() {
        @Override
        public void onCreate(Activity activity) {
            parentCalls.add("onCreate");
        }

        @Override
        public void onStart(Activity activity) {
            parentCalls.add("onStart");
        }

        @Override
        public void onRestart(Activity activity) {
            parentCalls.add("onRestart");
        }

        @Override
        public void onResume(Activity activity) {
            parentCalls.add("onResume");
        }

        @Override
        public void onPause(Activity activity) {
            parentCalls.add("onPause");
        }

        @Override
        public void onStop(Activity activity) {
            parentCalls.add("onStop");
        }

        @Override
        public void onDestroy(Activity activity) {
            parentCalls.add("onDestroy");
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            parentCalls.add("onNewIntent");
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            parentCalls.add("onConfigurationChanged");
        }

        @Override
        public void onSaveInstanceState(Activity activity, Bundle outState) {
            parentCalls.add("onSaveInstanceState");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            parentCalls.add("onActivityResult");
        }
    };
}
