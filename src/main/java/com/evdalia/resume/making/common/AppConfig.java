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

    private AppConfig() {
    }

    /**
     * Points the request builder at the backend: the system property "backend.url" when set,
     * otherwise the backend_url string resource.
     */
    public static void init() {
        String backendUrl = System.getProperty("backend.url");
        if (TextUtils.isEmpty(backendUrl)) {
            backendUrl = App.getContext().getString(R.string.backend_url);
        }
        p.init(backendUrl);
    }
}
