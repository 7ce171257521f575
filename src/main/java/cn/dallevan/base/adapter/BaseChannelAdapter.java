package cn.dallevan.base.adapter;

import android.app.Activity;

import cn.dallevan.base.ISdk;
import cn.dallevan.base.event.BaseReceiver;
import cn.dallevan.base.event.IEventPublisher;
import cn.dallevan.base.log.LogHelper;
import cn.dallevan.base.param.SDKParams;
import cn.dallevan.base.utils.RHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of a channel SDK in the publishing framework. The framework (mFTAdapter, the parent ISdk)
 * and the channel talk through the event bus: the channel publishes its results, and the
 * BaseReceiver fields of the channel class (any level of it) receive the framework's events.
 * Those fields are set by field initialisers that run after this constructor returns, so they
 * are registered at init (doInit), and unregistered by detach.
 */
public abstract class BaseChannelAdapter implements ISdk {

    private static final String TAG = "BaseChannelAdapter";

    protected final ISdk mFTAdapter;
    protected InitState mInitState = InitState.NO_INIT;

    private final IEventPublisher mPublisher;
    private final List<BaseReceiver> mReceivers = new ArrayList<>();

    public BaseChannelAdapter(ISdk sdk, IEventPublisher publisher) {
        this.mFTAdapter = sdk;
        this.mPublisher = publisher;
    }

    @Override
    public void init(Activity activity, SDKParams sdkParams) {
        doInit(activity, sdkParams);
    }

    /**
     * Registers the receivers, then hands the init (with the channel's flags) to the framework,
     * which answers with its init event.
     */
    protected void doInit(Activity activity, SDKParams sdkParams) {
        RHelper.init(activity);
        attach();
        mFTAdapter.init(activity, sdkParams);
    }

    /**
     * Role data goes to the framework too.
     */
    @Override
    public void setRoleData(Activity activity, SDKParams roleSDKParams) {
        mFTAdapter.setRoleData(activity, roleSDKParams);
    }

    /**
     * The framework creates the order and answers with the order event.
     */
    @Override
    public void pay(Activity activity, SDKParams payParams) {
        mFTAdapter.pay(activity, payParams);
    }

    protected void publish(int event) {
        publish(event, new SDKParams());
    }

    protected void publish(int event, String msg) {
        publish(event, new SDKParams("msg", msg));
    }

    protected void publish(int event, SDKParams params) {
        mPublisher.publish(event, params);
    }

    /**
     * Unregisters the receivers from the bus.
     */
    protected void detach() {
        for (BaseReceiver receiver : mReceivers) {
            mPublisher.unregister(receiver);
        }
        mReceivers.clear();
    }

    private void attach() {
        if (!mReceivers.isEmpty()) {
            return;
        }
        for (Class<?> c = getClass(); c != BaseChannelAdapter.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!BaseReceiver.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    BaseReceiver receiver = (BaseReceiver) field.get(this);
                    if (receiver != null) {
                        mReceivers.add(receiver);
                        mPublisher.register(receiver);
                    }
                } catch (IllegalAccessException e) {
                    LogHelper.w(TAG, "receiver " + field.getName() + " not readable: " + e.getMessage());
                }
            }
        }
    }
}
