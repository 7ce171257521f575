/*
 * Every public entry point funnels into pay, which checks the login record, charges through
 * Billing, reports the outcome as a user event and then hands the PayRet to the listener. The
 * recharge call passes the zone text as the item and the save value as the count. The goods calls
 * pass a product id and a count of "1", unless a PayItem supplies its own id and num. The
 * singleton keeps no state of its own; each call reads a fresh copy of the login record.
 */
package inner.sdk.core.impl.module.pay;

import android.text.TextUtils;

import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

import inner.sdk.core.impl.module.user.LoginManager;
import stub.Billing;
import ysdk.internal.lib.impl.module.report.ReportHelper;

/**
 * Payments: game coin recharge and goods purchase, paid through the billing service by the
 * logged-in user. Without a login the listener gets flag 3100; without a product id, flag 4002.
 */
public class PayManager {
    private static volatile PayManager instance;

    private PayManager() {
    }

    /**
     * Double-checked locking on the volatile field, so the instance is built at most once and
     * other threads see it fully built.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Recharges saveValue game coins in zone zoneId.
     */
    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] reserv, String payChannel,
                         PayListener listener) {
        // The item is "zone " plus zoneId, so even a null zone gives the non-empty item "zone
        // null" and never reaches flag 4002.
        pay("recharge", "zone " + zoneId, saveValue, listener);
    }

    public void buyGoods(String productId, PayItem payItem, String jsonSignature, byte[] signatureBytes,
                         boolean isCurrencyCN, String receipt, String receiptSign, PayListener listener) {
        // Without a PayItem an empty productId gives flag 4002; with one, both the id and the
        // count come from it.
        pay("buyGoods", payItem == null ? productId : Billing.productId(payItem),
                payItem == null ? "1" : String.valueOf(payItem.num), listener);
    }

    /**
     * The arguments in YSDKApi's order: the product first, then its token URL.
     */
    public void buyGoods(String productId, String tokenUrl, boolean isPaid, byte[] customMeta, String extraInfo,
                         PayListener listener) {
        pay("buyGoods", productId, "1", listener);
    }

    public void buyGoods(PayBuyGoodsPara payBuyGoodsPara, PayListener listener) {
        // The item is the fixed text "goods", so this call never gets flag 4002.
        pay("buyGoods", "goods", "1", listener);
    }

    public String getPayProductId(boolean isCurrencyCN, PayItem payItem, String jsonSignature, String signature) {
        return payItem == null ? "" : Billing.productId(payItem);
    }

    /**
     * Login is checked first, so a call with neither a login nor a product id gets flag 3100, not
     * 4002.
     */
    private void pay(String kind, String what, String saveNum, PayListener listener) {
        UserLoginRet user = LoginManager.getInstance().getLoginRecord();
        PayRet ret;
        if (user.ret != 0) {
            ret = failure(3100, "not logged in");
        } else if (TextUtils.isEmpty(what)) {
            ret = failure(4002, "no product id");
        } else {
            ret = Billing.pay(user.open_id, what, saveNum);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("item", what);
        params.put("flag", String.valueOf(ret.flag));
        params.put("payState", String.valueOf(ret.payState));
        // Failures are reported too, with the record's platform and open id even when nobody is
        // logged in.
        ReportHelper.reportUserEvent("YSDK_Pay_" + kind, ret.ret, ret.msg, user.platform, user.open_id, params,
                System.currentTimeMillis(), true);
        // With a null listener the result is only reported.
        if (listener != null) {
            listener.OnPayNotify(ret);
        }
    }

    /**
     * Only ret, flag and msg are set, so payState keeps the PayRet default that pay then reports.
     */
    private static PayRet failure(int flag, String msg) {
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = flag;
        ret.msg = msg;
        return ret;
    }
}
