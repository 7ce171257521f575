package app.cg.login.env;

import com.tencent.gamematrixsdk.CgSdk;

/**
 * Whether the game runs on a cloud-game machine, as the cloud-game platform SDK says.
 */
public class CloudGameEnv {
    private static final CloudGameEnv INSTANCE = new CloudGameEnv();

    public static CloudGameEnv getEnv() {
        return INSTANCE;
    }

    /**
     * Asked on every call. When the platform SDK cannot load, this is not a cloud environment.
     */
    public boolean isCloudEnv() {
        try {
            return CgSdk.getInstance().isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception e) {
            return false;
        }
    }
}
