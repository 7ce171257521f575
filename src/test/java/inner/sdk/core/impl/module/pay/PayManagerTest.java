/*
 * Checks YSDKApi's pay calls, whose answers arrive through callbacks collected in results. setUp
 * logs out and prepares one item with id gem60, price 60 and one unit. Billing's paid flag decides
 * whether a logged-in payment succeeds. tearDown resets that flag to false, the state every test
 * starts from.
 */
package inner.sdk.core.impl.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.Billing;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    final List<PayRet> results = new ArrayList<>();
    final PayItem item = new PayItem();

    @Before
    public void setUp() {
        YSDKApi.logout();
        item.id = "gem60";
        item.price = 60;
        item.num = 1;
    }

    @After
    public void tearDown() {
        Billing.setPaid(false);
    }

    /**
     * Calls each of the four pay forms once, so results grows by exactly 4 when each form answers
     * once, synchronously.
     */
    private void payAllForms() {
        YSDKApi.recharge("1", "60", false, null, "ysdkExt", results::add);
        YSDKApi.buyGoods(false, "1", item, "key", null, "order1", "ysdkExt", results::add);
        YSDKApi.buyGoods("gem60", "url", null, "ext", results::add);
        YSDKApi.buyGoods(new PayBuyGoodsPara(), results::add);
    }

    @Test
    public void everyPayFormNeedsALoginAndIsUnpaidByDefault() {
        payAllForms();
        assertEquals(4, results.size());
        for (PayRet ret : results) {
            // Logged out, each of the four answers carries flag 3100.
            assertEquals(3100, ret.flag);
        }

        results.clear();
        YSDKApi.login(ePlatform.QQ);
        payAllForms();
        assertEquals(4, results.size());
        for (PayRet ret : results) {
            // Logged in but with Billing unpaid, each answer has a nonzero ret and payState.
            assertNotEquals(0, ret.ret);
            assertNotEquals(0, ret.payState);
        }
    }

    @Test
    public void paidWhenTheTestSaysSo() {
        YSDKApi.login(ePlatform.QQ);
        Billing.setPaid(true);
        YSDKApi.recharge("1", "60", false, null, "ysdkExt", results::add);
        assertEquals(0, results.get(0).ret);
        assertEquals(0, results.get(0).payState);
        // realSaveNum echoes the recharge amount 60 as a string.
        assertEquals("60", results.get(0).realSaveNum);
    }

    @Test
    public void goodsItemCountReachesBilling() {
        YSDKApi.login(ePlatform.QQ);
        Billing.setPaid(true);
        // With num 2, realSaveNum comes back as "2" rather than the price 60, so the item count is
        // what reaches Billing.
        item.num = 2;
        YSDKApi.buyGoods(false, "1", item, "key", null, "order1", "ysdkExt", results::add);
        assertEquals("2", results.get(0).realSaveNum);
    }

    @Test
    public void payProductIdNamesTheItem() {
        // No login is needed; the product id is the item's id.
        assertEquals("gem60", YSDKApi.getPayProductId(false, item, "ext", "sig"));
    }
}
