/*
 * Mutable holder for one purchase: order number, amount, callback URL and product name, ID and
 * description. Values are set through chained setters that return this and printed by toString for
 * display or logging.
 */
package cn.dallevan.channel.ysdk.bean;

public class Product {
    private String orderID; //购买商品的订单号
    /**
     * Stored as a float with no rounding or range check; the setter keeps zero and negative values
     * unchanged.
     */
    private float amount; //支付金额
    private String callbackURL; //回调地址
    private String productName; //商品名称
    private String productID; //商品唯一标识
    private String productDescribe; //商品描述

    public String getOrderID() {
        return orderID;
    }

    public Product setOrderID(String orderID) {
        this.orderID = orderID;
        return this;
    }

    public float getAmount() {
        return amount;
    }

    public Product setAmount(float amount) {
        this.amount = amount;
        return this;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public Product setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public Product setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductID() {
        return productID;
    }

    public Product setProductID(String productID) {
        this.productID = productID;
        return this;
    }

    public String getProductDescribe() {
        return productDescribe;
    }

    public Product setProductDescribe(String productDescribe) {
        this.productDescribe = productDescribe;
        return this;
    }

    @Override
    public String toString() {
        // Builds one labelled line per field, in the order order number, name, amount, ID,
        // description, callback URL; unset fields print as "null" and amount prints in float form,
        // so 6 gives 6.0.
        return
                "订单号:" + orderID +
                "\n商品名称:" + productName +
                "\n商品金额:" + amount +
                "\n商品唯一标识:" + productID +
                "\n商品描述:" + productDescribe +
                "\ncallbackURL:" + callbackURL;
    }
}
