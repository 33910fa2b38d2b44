package com.evdalia.resume.making.loginAndVip.wechatpay;

/**
 * Outcome of a WeChat Pay order: code 0 when paid, any other code with a message otherwise. It
 * may be called off the main thread.
 */
public interface OnRequestListener {
    void onCallback(int code, String msg);
}
