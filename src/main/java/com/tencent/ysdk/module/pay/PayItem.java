package com.tencent.ysdk.module.pay;

/**
 * A goods item for direct purchase: price in the currency's smallest unit, num the count.
 */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public int price = 0;
    public int num = 0;
}
