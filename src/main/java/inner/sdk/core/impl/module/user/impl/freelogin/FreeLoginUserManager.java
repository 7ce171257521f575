package inner.sdk.core.impl.module.user.impl.freelogin;

import com.tencent.ysdk.module.user.impl.freelogin.IFreeLoginUserApi;

import app.login.free.FreeLoginModule;

/**
 * Owner of the cloud-game free-login module. The module is created with the manager, so it
 * registers with the cloud-game platform SDK (and inits it) as soon as YSDK first asks.
 */
public class FreeLoginUserManager implements IFreeLoginUserApi {
    private static volatile FreeLoginUserManager instance;

    private final FreeLoginModule loginModule;

    private FreeLoginUserManager() {
        loginModule = new FreeLoginModule();
    }

    public static FreeLoginUserManager getInstance() {
        if (instance == null) {
            synchronized (FreeLoginUserManager.class) {
                if (instance == null) {
                    instance = new FreeLoginUserManager();
                }
            }
        }
        return instance;
    }

    public FreeLoginModule getLoginModule() {
        return loginModule;
    }

    @Override
    public boolean isCloudEnv() {
        return loginModule.isCloudEnv();
    }
}
