package cn.melbenex.sdk.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per registered service class, found by the class or any interface it implements.
 */
public class ServiceRegistry {
    private static final ServiceRegistry instance = new ServiceRegistry();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Creates the service with its no-argument constructor; a class already registered is kept.
     */
    public synchronized void register(Class<?> serviceClass) throws Exception {
        if (services.containsKey(serviceClass)) {
            return;
        }
        Object service = serviceClass.getDeclaredConstructor().newInstance();
        services.put(serviceClass, service);
        for (Class<?> type : serviceClass.getInterfaces()) {
            services.put(type, service);
        }
    }

    public <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
