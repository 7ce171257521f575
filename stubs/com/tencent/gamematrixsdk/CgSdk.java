// Stand-in for the cloud-game platform SDK (GameMatrix CgSdk), whose native part exists only on a
// cloud-game machine. The setting: Java system property "cgsdk.cloudEnv" = "true" makes this a
// cloud environment (e.g. -Dcgsdk.cloudEnv=true); otherwise init() fails. A run delivers client
// events to the registered listener and reads what the game sent with sendGameEvent.
package com.tencent.gamematrixsdk;

import java.util.ArrayList;
import java.util.List;

public class CgSdk {
    public static final String CLOUD_ENV_PROPERTY = "cgsdk.cloudEnv";

    private static final CgSdk INSTANCE = new CgSdk();

    private CgSdkEvent listener;
    private final List<String> sentGameEvents = new ArrayList<>();
    private final List<String> loginRequests = new ArrayList<>();

    public static CgSdk getInstance() {
        return INSTANCE;
    }

    public boolean isCloudGameEnv() {
        return Boolean.parseBoolean(System.getProperty(CLOUD_ENV_PROPERTY, "false"));
    }

    public synchronized void register(CgSdkEvent event) {
        listener = event;
    }

    public void init() {
        if (!isCloudGameEnv()) {
            throw new IllegalStateException("not a cloud game environment");
        }
    }

    public synchronized boolean loginWith(String platform) {
        loginRequests.add(platform);
        return isCloudGameEnv();
    }

    public synchronized void sendGameEvent(String msg) {
        System.out.println("cgsdk game event " + msg);
        sentGameEvents.add(msg);
    }

    // ---- the run's side ----

    public synchronized List<String> sentGameEvents() {
        return new ArrayList<>(sentGameEvents);
    }

    public synchronized List<String> loginRequests() {
        return new ArrayList<>(loginRequests);
    }

    public void deliverClientEvent(String event) {
        CgSdkEvent registered = listener;
        if (registered != null) {
            registered.onClientEvent(event);
        }
    }

    public synchronized void clear() {
        sentGameEvents.clear();
        loginRequests.clear();
    }
}
