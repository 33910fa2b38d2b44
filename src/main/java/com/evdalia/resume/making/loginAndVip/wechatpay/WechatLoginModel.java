package com.evdalia.resume.making.loginAndVip.wechatpay;

/**
 * Answer of WeChat's sns/oauth2/access_token request.
 */
public class WechatLoginModel {
    public String access_token;
    public String openid;
}
