package com.tencent.ysdk.module.pay;

/**
 * The parameters of YSDKApi.buyGoods(PayBuyGoodsPara, PayListener), passed on unread.
 */
public class PayBuyGoodsPara {
}
