/*
 * Runs app startup and the splash ad. initView resets the ad counters, initializes config and the
 * user, then posts a form request for remote ad config. The reply sets static AdConfig flags
 * (vipUser, ad limits, download type) and the ad interval in BaseAdActivity. scheduleAdFlow then
 * waits one second before startAdFlow either opens the main screen or starts analytics and the ad
 * SDK and loads a splash ad. Every end of that path (init failure, load error, timeout, skip,
 * countdown end) calls goToMain, which starts MainActivity and finishes this screen.
 */
package com.evdalia.resume.making.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdSdkManager;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.common.AppConfig;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.loginAndVip.model.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

import java.util.Map;

public class LauncherActivity extends BaseActivity {
    /**
     * Set by LauncherActivity_ViewBinding and cleared to null by its unbind, which is why uses
     * below check it for null.
     */
    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Counts config requests and starts at 1, so three requests are made in all: errors at counts
     * 1 and 2 retry, and an error at count 3 goes on without config.
     */
    private int retryCount = 1;

    /**
     * Reached from every exit of the ad flow; finish() here is the override below, which turns off
     * the transition animation.
     */
    private void goToMain() {
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void fetchAdConfig() {
        // The key is the app id from AdConfig. The reply is parsed into AdConfigModel, and
        // RxLife.toMain delivers it on the main thread, tied to this activity's lifecycle.
        RxHttpFormParam builder = RxHttp.postForm("api/queryConfigByKey");
        builder.add("key", AdConfig.getAppId());
        builder.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(AdConfigModel config) {
                // Example: with code 200, a non-null obj, status "1" and the entry under this
                // build's channel name equal to "1.3", the status test fails, and for any channel
                // other than the two named below vipUser becomes true. With that entry missing, it
                // becomes false.
                boolean isLimit = true;
                if (config.getCode() == 200) {
                    Map<String, String> streaming = config.getObj();
                    if (streaming != null) {
                        // The obj map is read under the channel string resource, so one response
                        // gives different results per build channel.
                        if ("0".equals(streaming.get("status")) && "1.3".equalsIgnoreCase(streaming.get(getString(R.string.channel)))) {
                            AdConfig.vipUser = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // For the two named channels, a closeAd value other than -1 overrides
                            // the map: 1 sets vipUser true, any other value sets it false.
                            if (config.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                isLimit = config.getCloseAd() == 1;
                            } else {
                                isLimit = "1.3".equalsIgnoreCase(streaming.get(getString(R.string.channel)));
                            }
                            AdConfig.vipUser = isLimit;
                        }
                        // Both limit entries are optional. An empty or missing value, or one that
                        // fails Integer.parseInt, leaves the earlier AdConfig value in place.
                        String meizu = streaming.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.adLimit = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        String baidu = streaming.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.insertAdLimit = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The vacation field sets both the download type and the ad interval: 1
                        // gives 60000 ms, 2 gives 30000 ms, and any other value leaves
                        // adIntervalMillis unchanged. requestSplashAd reads the same value again.
                        AdConfig.downloadType = config.getVacation();
                        if(AdConfig.downloadType == 1){
                            BaseAdActivity.adIntervalMillis = 60000;
                        }else if(AdConfig.downloadType == 2){
                            BaseAdActivity.adIntervalMillis = 30000;
                        }
                    } else {
                        // Without an obj map, as when code is not 200, only closeAd decides: 1
                        // sets vipUser, anything else clears it.
                        isLimit = config.getCloseAd() == 1;
                        AdConfig.vipUser = isLimit;
                    }
                } else {
                    isLimit = config.getCloseAd() == 1;
                    AdConfig.vipUser = isLimit;
                }
                // Every reply delivered through onNext continues to the ad flow, whichever branch
                // set the flags.
                scheduleAdFlow();
            }

            @Override
            public void onError(Throwable e) {
                // Once the retries are used up, the flow continues with whatever AdConfig already
                // holds.
                if (retryCount > 2) {
                    scheduleAdFlow();
                    return;
                }
                ++retryCount;
                fetchAdConfig();
            }
        });
    }

    private void initAnalytics() {
        // Runs only on the non-vip path from startAdFlow, with the channel resource as the
        // reporting channel.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void startAdFlow() {
        // A vipUser skips analytics and ads entirely.
        if (AdConfig.vipUser) {
            goToMain();
            return;
        }

        initAnalytics();

        Log.i("广告TAG", "开始初始化");

        // If the ad SDK already reports a successful init, the ad is requested directly; otherwise
        // AdSdkManager.init runs first.
        if (TTAdSdk.isInitSuccess()) {
            Log.i("广告TAG", "初始化成功1");
            requestSplashAd();
        } else {
            AdSdkManager.init(new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // An init failure marks the session as vipUser, so later readers of that flag,
                    // such as MainActivity.initAdBanner, skip ads as well.
                    AdConfig.vipUser = true;
                    goToMain();
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    requestSplashAd();
                }
            });
        }
    }

    private void requestSplashAd() {
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);
        // Asks for a 1080x1920 image. downloadType 2 maps to SDK download type 0, and every other
        // value maps to 1.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashSlotId()).setImageAcceptedSize(1080, 1920).setDownloadType(AdConfig.downloadType == 2 ? 0 : 1).build();
        // The last argument is a 3000 ms load timeout; onTimeout then goes to the main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int err, String msg) {
                Log.d("广告TAG", String.valueOf(msg));
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                if (splashAd == null) {
                    return;
                }

                View v = splashAd.getSplashView();
                // The ad view is attached only when it exists, the container is still bound and
                // the activity is not finishing; otherwise the flow goes straight to main.
                if (v != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(v);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With vipUser set, the ad stays visible, but both the container and the ad
                    // view stop taking clicks.
                    if (AdConfig.vipUser) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        v.setClickable(false);
                        v.setEnabled(false);
                    }
                } else {
                    goToMain();
                }

                // Skip and countdown end both lead to the main screen; clicks and shows are only
                // logged.
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });

                // Only an ad with interaction type 4 gets a download listener, and that listener
                // just records once that a download became active.
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadActive = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadActive) {
                                downloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

            }

            @Override
            public void onTimeout() {
                goToMain();
            }
        }, 3000);
    }

    /**
     * Kept in a field so onDestroy can cancel the pending one-second delay.
     */
    private Handler splashDelay;

    private void scheduleAdFlow() {
        // An empty splash slot id forces vipUser, so startAdFlow goes straight to the main screen.
        if (TextUtils.isEmpty(AdConfig.getSplashSlotId())) {
            AdConfig.vipUser = true;
        }
        splashDelay = new Handler(getMainLooper());
        // Posted to the main looper, so startAdFlow runs on the UI thread 1000 ms later.
        splashDelay.postDelayed(() -> startAdFlow(), 1000L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // Started again while the task already exists: just close this launcher
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Both counters are zeroed on each fresh launch, before any config is loaded.
        AdConfig.adShownCount = 0;
        AdConfig.insertAdCounter = 0;
        AppConfig.init();
        UserManager.getInstance().init();
        // The ad flow starts only from this request's callbacks.
        fetchAdConfig();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing transition every time this screen finishes, including
        // from goToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Removes the splash ad view so the container no longer holds it.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // A splash delay still pending when the screen goes (back pressed) must not open main.
        if (splashDelay != null) {
            splashDelay.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
