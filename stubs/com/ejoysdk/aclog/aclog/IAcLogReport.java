// Stand-in for IAcLogReport of ejoysdk's aclog library: the reporter that uploads a log body.
package com.ejoysdk.aclog.aclog;

public interface IAcLogReport {
    void upload(String content, IAcLogReportListener listener);
}
