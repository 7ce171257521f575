package com.tencent.ysdk.module.pay;

/**
 * A payment result. ret 0 means the payment flow completed, then payState says how (0 paid);
 * otherwise flag tells the failure (3100 not logged in, 4001 cancelled, 4002 bad parameters).
 */
public class PayRet {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";
    public int payState = -1;
    public String realSaveNum = "";
    public String payChannel = "";
    public int provideState = -1;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", payState=" + payState
                + ", realSaveNum=" + realSaveNum + ", payChannel=" + payChannel + ", provideState="
                + provideState + ", extendInfo=" + extendInfo + "}";
    }
}
