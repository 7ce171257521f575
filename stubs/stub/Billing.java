// Stand-in for the billing service (Midas) behind PayManager: recharge and buyGoods always answer
// unpaid (the user did not pay: ret 1, flag 4001, payState 1) unless a test's own call to
// setPaid(true) makes them answer paid (ret 0, payState 0). getPayProductId's product id too.
package stub;

import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayRet;

public final class Billing {
    private static volatile boolean paid;

    private Billing() {
    }

    /**
     * For tests only: whether payments answer paid.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Pays saveNum of what (a game coin recharge or a goods product id) for openId.
     */
    public static PayRet pay(String openId, String what, String saveNum) {
        System.out.println("billing pay " + what + " x" + saveNum + " for " + openId + (paid ? ": paid" : ": unpaid"));
        PayRet ret = new PayRet();
        if (paid) {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "paid";
            ret.payState = 0;
            ret.realSaveNum = saveNum;
            ret.payChannel = "stub";
            ret.provideState = 0;
            ret.extendInfo = what;
        } else {
            ret.ret = 1;
            ret.flag = 4001;
            ret.msg = "unpaid";
            ret.payState = 1;
        }
        return ret;
    }

    /**
     * The product id of a goods item: its id.
     */
    public static String productId(PayItem item) {
        return item.id;
    }
}
