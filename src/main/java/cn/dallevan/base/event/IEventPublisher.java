package cn.dallevan.base.event;

import cn.dallevan.base.param.SDKParams;

/**
 * The framework's event bus: every published event reaches each registered receiver.
 */
public interface IEventPublisher {

    void publish(int event, SDKParams params);

    void register(BaseReceiver receiver);

    void unregister(BaseReceiver receiver);
}
