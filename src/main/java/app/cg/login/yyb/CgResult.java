package app.cg.login.yyb;

/**
 * A login mode's result: the mode, the cloud's login info and when the login started (ms).
 */
public class CgResult {
    private final int loginMode;
    private final CgInfo cgInfo;
    private final long timestamp;

    public CgResult(int loginMode, CgInfo cgInfo, long timestamp) {
        this.loginMode = loginMode;
        this.cgInfo = cgInfo;
        this.timestamp = timestamp;
    }

    public int getLoginMode() {
        return loginMode;
    }

    /**
     * Never null: a missing info gives an empty, invalid CgInfo.
     */
    public CgInfo getCgInfo() {
        return cgInfo != null ? cgInfo : new CgInfo();
    }

    public long getTimestamp() {
        return timestamp;
    }
}
