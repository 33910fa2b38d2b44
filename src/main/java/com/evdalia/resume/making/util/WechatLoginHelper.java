package com.evdalia.resume.making.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login through the WeChat SDK: asks the WeChat app for an authorization code. Without
 * the WeChat app, or when WeChat refuses the request, the callback gets onFailure at once; else
 * WeChat's answer reaches it through WXEntryActivity and handleIntent.
 */
public final class WechatLoginHelper {

    private static WechatLoginHelper instance;

    private final IWXAPI api;

    private LoginCallback callback;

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
        this.callback = callback;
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

    /**
     * Gives WeChat's answer, as WXEntryActivity got it, to the callback that login() was given.
     */
    public void handleIntent(Intent intent) {
        api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
            }

            @Override
            public void onResp(BaseResp resp) {
                if (!(resp instanceof SendAuth.Resp)) {
                    return;
                }
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    callback.onSuccess(((SendAuth.Resp) resp).code);
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    callback.onCancel();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public interface LoginCallback {
        void onSuccess(String code);

        void onCancel();

        void onFailure();
    }
}
