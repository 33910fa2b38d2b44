package com.evdalia.resume.making.loginAndVip.ui;

import android.app.Activity;
import android.content.Intent;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.manager.UserManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Prompt offering membership before an ad. Members go on at once through onAlreadyVip. For
 * everyone else each counted request adds one to AdConfig.adShownCount; below AdConfig.adLimit
 * the ad follows at once through onDismissed, and from the limit on the prompt is shown first:
 * "看广告" closes it and goes on through onDismissed, "开通会员" opens the VIP screen (the
 * register screen when logged out) and the request ends there.
 */
public final class VipDialog {

    private VipDialog() {
    }

    public static void showIfNeeded(Activity activity, VipDialogListener listener, boolean addCounter) {
        if (UserManager.getInstance().isVip()) {
            listener.onAlreadyVip();
            return;
        }
        if (addCounter) {
            AdConfig.adShownCount++;
        }
        if (AdConfig.adShownCount < AdConfig.adLimit) {
            listener.onDismissed();
            return;
        }
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("开通会员")
                .setMessage("开通会员后可免广告使用全部功能")
                .setCancelable(false)
                .addAction("看广告", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        listener.onDismissed();
                    }
                })
                .addAction(0, "开通会员", QMUIDialogAction.ACTION_PROP_POSITIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        if (UserManager.getInstance().isLogin()) {
                            activity.startActivity(new Intent(activity, VipActivity.class));
                        } else {
                            RegisterActivity.start(activity, true);
                        }
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }
}
