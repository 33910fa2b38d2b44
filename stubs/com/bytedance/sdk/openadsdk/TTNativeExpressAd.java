// Stand-in for the Pangle ad SDK: a banner express ad whose view is the placeholder. render() reports
// onRenderSuccess with the requested size; a tap on the view opens the dislike dialog if one is set.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Arrays;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTDislikeDialogAbstract dislikeDialog;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
        view.setOnClickListener(v -> {
            if (dislikeDialog != null) {
                dislikeDialog.show();
            }
        });
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(
                new FilterWord("不感兴趣"),
                new FilterWord("内容重复", Arrays.asList(new FilterWord("看过了"), new FilterWord("内容太多")))));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        ExpressAdInteractionListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> current.onRenderSuccess(view, width, height));
        // Runs once the view is attached to a window.
        view.post(() -> current.onAdShow(view, INTERACTION_TYPE_LANDING_PAGE));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
