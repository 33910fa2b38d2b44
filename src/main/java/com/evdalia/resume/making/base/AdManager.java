/*
 * Process-wide singleton that loads and shows full-screen video ads, interstitials and banners
 * through the ad SDK and reports outcomes as EventBus events. Full-screen video flows end with
 * AdCloseEvent and interstitial flows with AdDialogCloseEvent, including paths that skip the ad or
 * fail to load, so a waiting screen can continue; BaseAdActivity subscribes to both. Callers call
 * setActivity before a show method, because ads and dialogs appear on that stored activity. After
 * a video closes, another is preloaded into fullScreenAd for the next showFullScreenVideo.
 */
package com.evdalia.resume.making.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evdalia.resume.making.App;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipDialog;
import com.evdalia.resume.making.loginAndVip.ui.VipDialogListener;
import com.evdalia.resume.making.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {


    /**
     * Created lazily. release clears it, so the next getInstance builds a fresh instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;

    /**
     * Created when the instance is built; getInstance recreates it if it is null.
     */
    private TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
    /**
     * Preloaded video kept between loadFullScreenVideo(false) and the next showFullScreenVideo;
     * null when none is ready.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Target for showing ads and dialogs. It is set by setActivity and kept until replaced.
     */
    private Activity activity;

    private AdManager() {
    }

    public static AdManager getInstance() {

        if (instance == null) {
            instance = new AdManager();
        }


        if (instance.adNative == null) {

            instance.adNative = AdSdkManager.getAdManager().createAdNative(App.getContext());
        }

        return instance;

    }


    /**
     * With nothing preloaded, it loads and shows in one step. Otherwise it shows the stored ad; on
     * close it clears the field before posting AdCloseEvent and preloading the next ad, so the
     * same ad object is not shown twice.
     */
    private void showFullScreenVideo() {

        if (fullScreenAd == null) {

            loadFullScreenVideo(true);
        } else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    fullScreenAd = null;
                    postAdCloseEvent();
                    loadFullScreenVideo(false);
                }

                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    private void postAdDialogCloseEvent() {
        EventBus.getDefault().post(new AdDialogCloseEvent());
    }

    /**
     * Drops the cached ad, the loader and the singleton. Afterwards showInsertAd on this object
     * returns early because adNative is null.
     */
    public void release() {
        fullScreenAd = null;
        adNative = null;
        instance = null;
    }

    /**
     * Every path that shows no interstitial still posts AdDialogCloseEvent: ads disabled, VIP
     * user, no loader, a counter skip or a load error.
     */
    public void showInsertAd() {


        if (adNative == null || !AdConfig.adEnabled || AdConfig.vipUser)

        {

            postAdDialogCloseEvent();
            return;
        }


        // Counter cycle with insertAdLimit 8: a counter of 0 shows the ad and becomes 1. Calls
        // that find 1 to 7 increment it and skip. The call that raises it to 9 resets it to 0 and
        // skips, so the following call shows again.
        if (AdConfig.insertAdCounter == 0) {

            AdConfig.insertAdCounter++;
        } else {

            AdConfig.insertAdCounter++;

            if (AdConfig.insertAdCounter == AdConfig.insertAdLimit + 1) {

                AdConfig.insertAdCounter = 0;

            }

            postAdDialogCloseEvent();
            return;

        }

        int nativeWidth = 500;
        int nativeHeight = 500;

        // Requests an interstitial from the full-screen slot at 500 by 500. A downloadType of 2
        // maps to SDK download type 0, and anything else maps to 1.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenSlotId())
                .setDownloadType(AdConfig.downloadType != 2 ? 1 : 0)
                .setExpressViewAcceptedSize(nativeWidth, nativeHeight)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i("广告TAG", "插屏广告，" + code + " : " + msg);
                postAdDialogCloseEvent();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Like the skip paths, a closed interstitial posts AdDialogCloseEvent.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        postAdDialogCloseEvent();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Uses the activity stored when the load finishes, which is whichever one
                // setActivity last received.
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * With showKey true, the ad is shown as soon as it loads, and AdCloseEvent is posted on close
     * or on a load error. With false, the ad is only stored in fullScreenAd for
     * showFullScreenVideo, and errors post nothing.
     */
    public void loadFullScreenVideo(final boolean showKey) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenVideoSlotId())
                .setDownloadType(AdConfig.downloadType == 2 ? 0 : 1)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + msg);

                if (showKey) {

                    postAdCloseEvent();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                if (!showKey) {

                    fullScreenAd = ad;

                } else {
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            // Preloading after close lets the next showFullScreenVideo use
                            // fullScreenAd instead of loading again.
                            postAdCloseEvent();
                            loadFullScreenVideo(false);
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ad.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }


    /**
     * Returns this so the call can be chained before a show method.
     */
    public AdManager setActivity(Activity activity) {

        this.activity = activity;

        return this;
    }

    /**
     * Does nothing when ads are off or the user is VIP. Otherwise it asks for up to three 600 by
     * 90 banners and renders only the first.
     */
    public void showBannerAd(final ViewGroup container) {


        if (!AdConfig.adEnabled || AdConfig.vipUser) {

            return;
        }

        int width = 600;
        int height = 90;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerSlotId())
                .setSupportDeepLink(true)
                .setDownloadType(AdConfig.downloadType == 2 ? 0 : 1)
                .setAdCount(3)
                .setExpressViewAcceptedSize(width, height)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                if (ads.get(0) == null) {

                    return;
                }

                TTNativeExpressAd ttAd = ads.get(0);

                // Rotation interval in milliseconds: 15 seconds.
                ttAd.setSlideIntervalTime(15000);

                ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {


                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Container contents are replaced only after a successful render, so a
                        // failed render leaves the previous view in place.
                        if (container != null) {

                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });

                // The dislike dialog is attached only when the SDK offers filter words; choosing
                // one clears the container.
                DislikeInfo dislikeInfo = ttAd.getDislikeInfo();
                if (dislikeInfo != null && dislikeInfo.getFilterWords() != null && !dislikeInfo.getFilterWords().isEmpty()) {
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
                    dislikeDialog.setCallback(word -> container.removeAllViews());
                    ttAd.setDislikeDialog(dislikeDialog);
                }
                //渲染
                ttAd.render();
            }
        });
    }

    /**
     * Three outcomes. With ads on for a non-VIP user, the VIP dialog decides: AdCloseEvent if the
     * user is already VIP, or a full-screen video once it is dismissed. With ads on and the VIP
     * flag set for a VIP feature, the user goes to register or to the VIP screen, and no event is
     * posted. In every other case AdCloseEvent is posted at once.
     */
    public void showAdOrVipPrompt(boolean isVipFeature, boolean addCounter) {
        if (AdConfig.adEnabled && !AdConfig.vipUser) {
            VipDialog.showIfNeeded(activity, new VipDialogListener() {
                @Override
                public void onAlreadyVip() {

                    postAdCloseEvent();
                }

                @Override
                public void onDismissed() {

                    showFullScreenVideo();
                }
            }, addCounter);
        } else if (isVipFeature && AdConfig.adEnabled) {
            if (!UserManager.getInstance().isLogin()) {
                RegisterActivity.start(activity, true);
            } else {
                activity.startActivity(new Intent(activity, VipActivity.class));
            }
        } else {
            postAdCloseEvent();
        }
    }
}
