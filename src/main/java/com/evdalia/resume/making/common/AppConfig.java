package com.evdalia.resume.making.common;

import android.text.TextUtils;

import com.evdalia.resume.making.App;
import com.evdalia.resume.making.R;

import i.f.i.p;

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
        String backendUrl = System.getProperty("backend.url");
        if (TextUtils.isEmpty(backendUrl)) {
            backendUrl = App.getContext().getString(R.string.backend_url);
        }
        p.init(backendUrl);
        wechatApiUrl = System.getProperty("wechat.api.url");
        if (TextUtils.isEmpty(wechatApiUrl)) {
            wechatApiUrl = App.getContext().getString(R.string.wechat_api_url);
        }
    }
}
