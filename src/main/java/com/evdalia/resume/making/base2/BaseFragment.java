/*
 * Fragment base that binds ButterKnife views to each inflated layout, keeps activity and context
 * fields set from onCreateView, offers guarded EventBus registration that onDestroy undoes, and
 * forwards results for request code 1025 to onSystemPermissionBack.
 */
package com.evdalia.resume.making.base2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base fragment: onCreateView inflates the layout and calls initViews on every view creation.
 * initData runs once per instance.
 */
public abstract class BaseFragment extends QMUIFragment {

    protected FragmentActivity activity;
    protected Context context;

    protected abstract int getLayoutId();

    @Override
    protected View onCreateView() {
        // Reassigned on every view creation, so they follow the host the fragment is attached to
        // at that moment.
        activity = getActivity();
        context = getContext();
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    protected void initViews() {

    }

    // initData 只在第一次执行
    private boolean needsInit = true;

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // onViewCreated runs again when the view is recreated; the flag limits initData to the
        // first run, so view setup done in initData reaches only the first view tree, while
        // initViews runs on each.
        if (needsInit) {
            initData();
            needsInit = false;
        }
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 注册EventBus
     */
    protected void registerEventBus() {
        // EventBus rejects a second register of the same subscriber; the check turns repeat calls
        // into no-ops.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    private QMUITipDialog toastDialog;

    private QMUITipDialog loadingDialog;

    /**
     * 返回系统权限
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires for any result code and any Intent, including null, with this request code.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the fragment after it is
        // destroyed.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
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
