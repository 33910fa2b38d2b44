// Stand-in for the Pangle ad SDK: a splash ad whose view is the placeholder. Once the view is shown,
// the listener gets onAdShow, and onAdTimeOver 3 s later if the view is still shown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private static final long SHOW_MILLIS = 3000L;
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final View view;

    TTSplashAd(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        // Runnables posted to a view run once it is attached to a window.
        view.post(() -> listener.onAdShow(view, INTERACTION_TYPE_LANDING_PAGE));
        view.postDelayed(() -> {
            if (view.isAttachedToWindow()) {
                listener.onAdTimeOver();
            }
        }, SHOW_MILLIS);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
