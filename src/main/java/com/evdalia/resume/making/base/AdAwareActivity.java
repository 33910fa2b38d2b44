package com.evdalia.resume.making.base;

import android.os.Bundle;

import com.evdalia.resume.making.base2.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告事件基类
 * 提供广告事件回调接口，子类可重写onAdClosed/onAdDialogClosed处理广告关闭
 */
public abstract class AdAwareActivity extends BaseFragment {

    /**
     * Set by a subclass when it requests an interstitial, as BaseAdActivity does with adPending.
     * The next AdDialogCloseEvent clears it and fires onAdDialogClosed once.
     */
    protected boolean adDialogPending = false;

    protected void onAdClosed() {
    }

    protected void onAdDialogClosed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // This shares the static pendingAdActivity with BaseAdActivity, so a matching subscriber
        // of either kind clears it.
        if (this.getClass().getName().equals(BaseAdActivity.pendingAdActivity)) {
            BaseAdActivity.pendingAdActivity = null;
            onAdClosed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogPending) {
            adDialogPending = false;
            onAdDialogClosed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
