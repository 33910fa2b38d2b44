/*
 * Describes one purchasable VIP product as seven String fields behind plain accessors, with no
 * validation or conversion. Prices are text, so comparing or summing them needs parsing elsewhere.
 */
package com.evdalia.resume.making.loginAndVip.model;

public class VipGoodsModel {
    /**
     * Fixed Chinese labels for monthly, yearly and lifetime membership. Nothing in this class
     * compares productName or any other field against them.
     */
    public static final String MONTH_VIP = "月度会员";
    public static final String YEAR_VIP = "年度会员";
    public static final String FOREVER_VIP = "永久会员";

    private String appName;
    private String key;
    private String productKey;
    private String productName;
    /**
     * The original and current prices are independent strings; nothing ensures that one is lower
     * than the other or that either is numeric.
     */
    private String productOriginalPrice;
    private String productPrice;
    private String productState;

    public String getAppName() {
        return appName;
    }

    public String getKey() {
        return key;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductState() {
        return productState;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }
}
