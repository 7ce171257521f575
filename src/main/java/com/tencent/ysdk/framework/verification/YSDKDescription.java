package com.tencent.ysdk.framework.verification;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a YSDKApi entry point with a version or a note; value holds the text.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface YSDKDescription {
    String value();
}
