/*
 * Public entry point holding the version and build constants; getInstance returns the data SDK
 * object by delegating each call to XDataSdkImpl.getInstance.
 */
package cn.melbenex.sdk.export;

import cn.melbenex.sdk.SdkBuildConfig;
import cn.melbenex.sdk.core.XDataSdkImpl;

/**
 * 统一数据接口服务
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class XDataSdk {
    /**
     * 版本号
     */
    public static final String VERSION = "2.0.27";

    /**
     * SDK编译标识号，格式：yyMMddHHmmss
     */
    public static final String BUILD = String.valueOf(SdkBuildConfig.BUILD_TIMESTAMP);

    /**
     * @return 数据SDK实例
     */
    public static IXDataSdk getInstance() {
        return XDataSdkImpl.getInstance();
    }
}
