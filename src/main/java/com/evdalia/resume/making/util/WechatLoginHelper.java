package com.evdalia.resume.making.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat SDK: asks the WeChat app for an authorization code. Without
 * the WeChat app, or when WeChat refuses the request, the callback gets onFailure at once.
 */
public final class WechatLoginHelper {

    private static WechatLoginHelper instance;

    private final IWXAPI api;

    private WechatLoginHelper(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WechatLoginHelper(context.getApplicationContext(), appId);
    }

    public static WechatLoginHelper getInstance() {
        return instance;
    }

    public void login(LoginCallback callback) {
        if (!api.isWXAppInstalled()) {
            callback.onFailure();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        if (!api.sendReq(req)) {
            callback.onFailure();
        }
    }

    public interface LoginCallback {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }
}
