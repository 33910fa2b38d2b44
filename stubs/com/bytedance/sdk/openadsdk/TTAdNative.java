// Stand-in for the Pangle ad SDK: every load delivers a placeholder ad (a grey view showing 广告) on the
// main thread, or onError when the slot has no code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Loads fake ads with no network request: an empty code id gets onError, any other slot gets a
 * grey 广告 placeholder, and each callback is posted to the main thread; the splash timeout is
 * ignored, so onTimeout never fires.
 */
public class TTAdNative {
    static final int ERROR_NO_CODE_ID = 40001;
    static final String ERROR_NO_CODE_ID_MSG = "广告位ID为空";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    static View placeholderView(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_NO_CODE_ID, ERROR_NO_CODE_ID_MSG));
            return;
        }
        TTSplashAd ad = new TTSplashAd(placeholderView(context));
        handler.post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_NO_CODE_ID, ERROR_NO_CODE_ID_MSG));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        handler.post(() -> {
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire right after the load callback, with no video downloaded.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(() -> listener.onError(ERROR_NO_CODE_ID, ERROR_NO_CODE_ID_MSG));
            return;
        }
        TTNativeExpressAd ad = new TTNativeExpressAd(placeholderView(context),
                adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight());
        handler.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
