package com.evdalia.resume.making.loginAndVip.wechatpay;

import android.content.Context;

import com.evdalia.resume.making.utils.PasswordEncryptor;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * WeChat Pay: places the order with WeChat Pay's unified order and hands the payment to the WeChat
 * app through the WeChat SDK. The payment's outcome is delivered by WeChat to a WXPayEntryActivity,
 * which this app does not have, so no order is ever reported as paid: the listener always gets a
 * non-zero code and a message.
 */
public final class WechatPayTools {

    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";

    /**
     * For tests only: when set, every order is answered as paid (code 0) without WeChat. No app
     * code sets it.
     */
    public static boolean testPaid = false;

    private WechatPayTools() {
    }

    public static void wechatPayUnifyOrder(Context context, String appId, String mchId, String key, WechatModel model, OnRequestListener listener) {
        if (testPaid) {
            listener.onCallback(0, "支付成功");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (!api.isWXAppInstalled()) {
            listener.onCallback(-1, "未安装微信");
            return;
        }
        api.registerApp(appId);
        new Thread(() -> {
            TreeMap<String, String> order = new TreeMap<>();
            order.put("appid", appId);
            order.put("mch_id", mchId);
            order.put("nonce_str", nonce());
            order.put("body", model.body);
            order.put("out_trade_no", model.outTradeNo);
            order.put("total_fee", model.totalFee);
            order.put("spbill_create_ip", "127.0.0.1");
            order.put("notify_url", model.notifyUrl);
            order.put("trade_type", "APP");
            order.put("sign", sign(order, key));
            String prepayId;
            try {
                prepayId = readTag(postXml(order), "prepay_id");
            } catch (IOException e) {
                prepayId = null;
            }
            if (prepayId == null) {
                listener.onCallback(-2, "下单失败");
                return;
            }

            TreeMap<String, String> pay = new TreeMap<>();
            pay.put("appid", appId);
            pay.put("partnerid", mchId);
            pay.put("prepayid", prepayId);
            pay.put("package", "Sign=WXPay");
            pay.put("noncestr", nonce());
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = mchId;
            req.prepayId = prepayId;
            req.packageValue = pay.get("package");
            req.nonceStr = pay.get("noncestr");
            req.timeStamp = pay.get("timestamp");
            req.sign = sign(pay, key);
            if (!api.sendReq(req)) {
                listener.onCallback(-3, "支付请求发送失败");
                return;
            }
            listener.onCallback(-4, "未收到支付结果");
        }).start();
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * WeChat Pay's MD5 signature: the non-empty parameters as key=value in key order joined by
     * '&', then "&key=" and the merchant key, upper-case hex.
     */
    private static String sign(TreeMap<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        builder.append("key=").append(key);
        return PasswordEncryptor.encrypt(builder.toString()).toUpperCase(Locale.ROOT);
    }

    private static String postXml(TreeMap<String, String> params) throws IOException {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        xml.append("</xml>");
        Request request = new Request.Builder()
                .url(UNIFIED_ORDER_URL)
                .post(RequestBody.create(xml.toString(), MediaType.get("text/xml; charset=utf-8")))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
    }

    private static String readTag(String xml, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</" + tag + ">").matcher(xml);
        return matcher.find() && !matcher.group(1).isEmpty() ? matcher.group(1) : null;
    }
}
