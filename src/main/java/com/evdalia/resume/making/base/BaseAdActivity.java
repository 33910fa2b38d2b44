/*
 * Activity base that starts ad flows through AdManager and turns the resulting EventBus events
 * into the onAdClosed and onAdDialogClosed hooks. It registers with EventBus in onCreate, so
 * subclasses call super.onCreate to receive them.
 */
package com.evdalia.resume.making.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 带广告处理的Activity基类，子类按需处理广告关闭或弹窗关闭

public abstract class BaseAdActivity extends BaseActivity {

	/**
	 * Set before an interstitial is requested. adDialogClose clears it, so only the activity that
	 * asked reacts, and only once.
	 */
	protected boolean adPending = false;

	// 启动广告的activity的类名
	public static String pendingAdActivity = null;
	/**
	 * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
	 */
	public static long adIntervalMillis = 2 * 60 * 1000;
	public static long lastAdTime = 0;

	// 广告关闭后回调
	protected void onAdClosed() {

	}

	// 插屏广告流程结束后回调
	protected void onAdDialogClosed() {
	}

	// 展示插屏广告
	protected void showInterstitialAd() {

		if (AdConfig.vipUser) {

			onAdDialogClosed();
			return;
		}
		adPending = true;
		AdManager adManager = AdManager.getInstance();

		adManager.setActivity(activity);
		adManager.showInsertAd();
	}

	// 需要时先展示插屏广告，否则直接回调
	protected void showAdOrProceed() {

		// A downloadType of 0 skips the interstitial just as VIP status does. Either way
		// onAdDialogClosed runs, directly or after AdDialogCloseEvent.
		if (AdConfig.vipUser || AdConfig.downloadType == 0) {

			onAdDialogClosed();
		} else {

			adPending = true;
			AdManager adManager = AdManager.getInstance();

			adManager.setActivity(activity);
			adManager.showInsertAd();
		}
	}

	// 展示横幅广告
	protected void loadBannerAd(ViewGroup adContainer) {
		if (AdConfig.vipUser) {

			return;
		}
		AdManager adManager = AdManager.getInstance();
		adManager.setActivity(this);
		adManager.showBannerAd(adContainer);
		// Any downloadType other than 0 also requests an interstitial after the banner.
		if (AdConfig.downloadType != 0) {

			showInterstitialAd();
		}
	}

	// 检查登录和会员，或展示广告
	protected void checkLoginAndVip() {
		// Branches on the VIP flag in AdConfig, then on the login and VIP state in UserManager;
		// onAdClosed runs directly only for a logged-in VIP.
		if (AdConfig.vipUser) {

			if (!UserManager.getInstance().isLogin()) {

				RegisterActivity.start(this, true);
			} else if (UserManager.getInstance().isVip()) {

				onAdClosed();
			} else {

				activity.startActivity(new Intent(activity, VipActivity.class));
			}
		} else {

			// Records this class name so that the matching AdCloseEvent reaches onAdClosed here
			// and not in other screens.
			pendingAdActivity = this.getClass().getName();

			AdManager adManager = AdManager.getInstance();
			adManager.setActivity(activity);
			adManager.showAdOrVipPrompt(true, true);
        }
    }

	// 广告关闭的时候的事件
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {

		// Matches by class name. Clearing the field first keeps a second delivery from firing the
		// hook again.
		if (this.getClass().getName().equals(pendingAdActivity)) {

			pendingAdActivity = null;
			onAdClosed();
        }
    }

	// 检测弹窗关闭

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {

		if (adPending) {

			adPending = false;
			onAdDialogClosed();
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		registerEventBus();
	}

}
