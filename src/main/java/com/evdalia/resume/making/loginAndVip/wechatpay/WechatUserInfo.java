package com.evdalia.resume.making.loginAndVip.wechatpay;

/**
 * Answer of WeChat's sns/userinfo request; errcode is set only when the request failed.
 */
public class WechatUserInfo {
    public String errcode;
    public String openid;
    public String nickname;
}
