package com.tencent.ysdk.framework.common;

/**
 * The login platforms. val() is the number carried in login records (UserLoginRet.platform).
 */
public enum ePlatform {
    None(0, "none"),
    QQ(1, "qq"),
    WX(2, "wx"),
    MyApp(3, "myapp"),
    FreeLogin(8, "freelogin");

    private final int value;
    private final String pf;

    ePlatform(int value, String pf) {
        this.value = value;
        this.pf = pf;
    }

    public int val() {
        return this.value;
    }

    public String pfStr() {
        return this.pf;
    }

    /**
     * Unknown numbers map to None.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return None;
    }
}
