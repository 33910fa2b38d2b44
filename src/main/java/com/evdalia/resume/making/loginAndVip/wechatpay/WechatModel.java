package com.evdalia.resume.making.loginAndVip.wechatpay;

/**
 * One WeChat Pay order: order number, amount in fen, goods description, the paying app's
 * package name and the address WeChat Pay notifies.
 */
public class WechatModel {

    final String outTradeNo;
    final String totalFee;
    final String body;
    final String packageName;
    final String notifyUrl;

    public WechatModel(String outTradeNo, String totalFee, String body, String packageName, String notifyUrl) {
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
        this.body = body;
        this.packageName = packageName;
        this.notifyUrl = notifyUrl;
    }
}
