package com.evdalia.resume.making.loginAndVip.wechatpay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay (billing stand-in, not rebuilt): the order is handed to the WeChat app through the
 * real WeChat SDK. The payment's outcome would come back from WeChat Pay's servers, which can't be
 * had, so no order is ever reported as paid: the listener always gets a non-zero code and a message.
 */
public final class WechatPayTools {

    private WechatPayTools() {
    }

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String key, WechatModel model, OnRequestListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            listener.onCallback(-1, "未安装微信");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = mchId;
        req.nonceStr = model.outTradeNo;
        req.packageValue = "Sign=WXPay";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (!api.sendReq(req)) {
            listener.onCallback(-3, "支付请求发送失败");
            return;
        }
        listener.onCallback(-4, "未收到支付结果");
    }
}
