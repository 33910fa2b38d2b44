package com.evdalia.resume.making.common;

import android.text.TextUtils;

import com.evdalia.resume.making.App;
import com.evdalia.resume.making.R;

import rxhttp.wrapper.param.RxHttp;

/**
 * App-wide settings.
 */
public final class AppConfig {

    /**
     * 客服QQ
     */
    public static String customerServiceQq = "YOUR_CUSTOMER_SERVICE_QQ";

    /**
     * Base of WeChat's sns/ API, set by init().
     */
    public static String wechatApiUrl;

    private AppConfig() {
    }

    /**
     * Points the request builder at the backend: the system property "backend.url" when set,
     * otherwise the backend_url string resource; WeChat's API likewise from "wechat.api.url" or
     * wechat_api_url.
     */
    public static void init() {
        RxHttp.init(setting("backend.url", R.string.backend_url));
        wechatApiUrl = setting("wechat.api.url", R.string.wechat_api_url);
    }

    /**
     * The system property when set, otherwise the string resource.
     */
    private static String setting(String property, int resId) {
        String value = System.getProperty(property);
        return TextUtils.isEmpty(value) ? App.getContext().getString(resId) : value;
    }
}
