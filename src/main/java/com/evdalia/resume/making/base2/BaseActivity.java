/*
 * Template for screens: onCreate sets the status bar mode and enter animation, then drives
 * subclasses through onPreCreate, getLayoutId and initView, and finish plays the matching back
 * animation. Two dialog fields hold at most one short tip and one loading dialog at a time; each
 * show method closes its predecessor first, and onDestroy cancels both. onActivityResult turns a
 * finished crop or request code 1025 into the onCropBack or onSystemPermissionBack hooks, and back
 * presses are routed through confirmExit.
 */
package com.evdalia.resume.making.base2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evdalia.resume.making.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Both fields point at this same instance; onCreate sets them before any subclass hook runs,
     * so they are null only before onCreate.
     */
    protected BaseActivity activity;
    protected Context context;

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 状态栏字体颜色
     */
    protected boolean isStatusBarLight() {
        // The default false makes onCreate choose dark status-bar mode.
        return false;
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // EventBus rejects a second register of the same subscriber, so this check lets subclasses
        // call the method more than once; onDestroy undoes it.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Empty hook that runs after the status bar and enter animation are set but before the layout
     * exists.
     */
    protected void onPreCreate() {

    }

    /**
     * 成功提醒
     */
    private QMUITipDialog toastDialog;

    /**
     * The given view only carries the timer. A tip still up from an earlier call is closed first;
     * this one is closed about 1000 ms later through dismissToast.
     */
    protected void showSuccessTip(View view, String text) {
        // Closing the previous tip first keeps toastDialog pointing at the only visible tip.
        dismissToast();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(text);
        toastDialog = builder.create();
        toastDialog.show();
        // The timer calls dismissToast, which reads the field, so it closes whichever tip is
        // current when it fires, including one shown by a later call.
        view.postDelayed(() -> dismissToast(), 1000);
    }

    /**
     * 进度条提醒
     */
    private QMUITipDialog loadingDialog;

    /**
     * Replaces any current loading dialog; the new one stays until dismissLoading or onDestroy.
     */
    protected void showLoading(String msg) {
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    protected void showUncancelableLoading(String msg) {
        dismissLoading();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        // The false argument builds the dialog as not cancelable, which is the only difference
        // from showLoading.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * 失败提醒
     */
    protected void showFailTip(View view, String text) {
        dismissToast();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        builder.setTipWord(text);
        toastDialog = builder.create();
        toastDialog.show();
        view.postDelayed(() -> dismissToast(), 1000);
    }

    /**
     * 警告提醒
     */
    protected void showWarningTip(View view, String text) {
        dismissToast();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(text);
        toastDialog = builder.create();
        toastDialog.show();
        view.postDelayed(() -> dismissToast(), 1000);
    }

    private void dismissToast() {

        // The isShowing check makes a timer that fires after the tip was already closed do
        // nothing.
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
    }

    protected void dismissLoading() {
        // The field is not cleared here, so later calls dismiss the same last dialog again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 图片裁剪
     */
    protected void onCropBack(Uri uri) {
        // Default only logs the cropped image Uri; screens that crop override it.
        System.out.println("BaseActivity-turnCropBack: " + uri);
    }

    /**
     * 返回系统权限
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 退出页面: back presses come here, so a screen can override it to ask first.
     */
    protected void confirmExit() {
        // Calling super.onBackPressed directly skips this class's onBackPressed, which would
        // otherwise lead straight back here.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through confirmExit instead of the default handling.
        confirmExit();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animations replace the default exit transition.
        this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 1025 triggers the hook, whatever resultCode is and even when
        // data is null.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
        // UCrop.getOutput reads the cropped image Uri from the result Intent; cancelled crops and
        // a null Intent skip the hook.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            Uri resultUri = UCrop.getOutput(data);
            onCropBack(resultUri);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onPreCreate runs before setContentView, so it has no views yet. initView runs last,
        // after setContentView and ButterKnife.bind.
        super.onCreate(savedInstanceState);
        if (isStatusBarLight()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        // Applies the push-left animation to this screen's opening; finish uses the back pair.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        onPreCreate();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means subclasses that called registerEventBus get
        // no events once destroyed.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling and nulling both dialogs releases them with the activity; a later
        // dismissLoading then finds null and does nothing.
        if (toastDialog != null) {
            toastDialog.cancel();
            toastDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
