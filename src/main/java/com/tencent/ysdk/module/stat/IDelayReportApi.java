package com.tencent.ysdk.module.stat;

/**
 * The delayed report module (DelayReportManager).
 */
public interface IDelayReportApi {
}
