// Stand-in for IAcLogReportListener of ejoysdk's aclog library: the result of one upload.
package com.ejoysdk.aclog.aclog;

public interface IAcLogReportListener {
    void onUploadFailed(Exception e);

    void onUploadSuccess();
}
