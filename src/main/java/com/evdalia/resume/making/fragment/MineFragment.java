package com.evdalia.resume.making.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.AboutUsActivity;
import com.evdalia.resume.making.activity.FeedbackActivity;
import com.evdalia.resume.making.activity.MineResumeActivity;
import com.evdalia.resume.making.activity.PrivacyActivity;
import com.evdalia.resume.making.adapter.MineMenuAdapter;
import com.evdalia.resume.making.base2.BaseFragment;
import com.evdalia.resume.making.manager.UserManager;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.model.UserEvent;
import com.evdalia.resume.making.loginAndVip.ui.RegisterActivity;
import com.evdalia.resume.making.loginAndVip.ui.UserActivity;
import com.evdalia.resume.making.loginAndVip.ui.VipActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * "Mine" tab: shows the login label, opens the user and VIP screens, and lists a six-row menu.
 */
public final class MineFragment extends BaseFragment {
    private final void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLogin()) {
            UserManager userManager1 = UserManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(userManager1, "UserManager.getInstance()");
            User user = userManager1.getCurUser();
            Intrinsics.checkNotNullExpressionValue(user, "user");
            TextView tv_personal;
            String str;
            // Login type "1" shows the username. Any other type shows the nickname.
            if (Intrinsics.areEqual("1", user.getLoginType())) {
                tv_personal = (TextView) getCachedView(ViewIds.tv_personal);
                Intrinsics.checkNotNullExpressionValue(tv_personal, "tv_personal");
                str = user.getUsername();
            } else {
                tv_personal = (TextView) getCachedView(ViewIds.tv_personal);
                Intrinsics.checkNotNullExpressionValue(tv_personal, "tv_personal");
                str = user.getNickName();
            }
            tv_personal.setText(str);
        } else {
            TextView tv_personal2 = (TextView) getCachedView(ViewIds.tv_personal);
            Intrinsics.checkNotNullExpressionValue(tv_personal2, "tv_personal");
            // Shown when logged out. Tapping it still goes through openUserCenter, which opens
            // RegisterActivity.
            tv_personal2.setText("登录/注册");
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be set directly. Every UserEvent refreshes
     * the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        Intrinsics.checkNotNullParameter(userEvent, "event");
        this.refreshUserInfo();
    }

    /**
     * Logged-out users go to RegisterActivity with false. openVip passes true instead.
     */
    private final void openUserCenter() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLogin()) {
            kotlin.Pair[] params = new kotlin.Pair[0];
            FragmentActivity activity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, UserActivity.class, params);
        } else {
            RegisterActivity.Companion.start(getContext(), false);
        }
    }

    private final void openVip() {
        UserManager userManager = UserManager.getInstance();
        Intrinsics.checkNotNullExpressionValue(userManager, "UserManager.getInstance()");
        if (userManager.isLogin()) {
            kotlin.Pair[] params = new kotlin.Pair[0];
            FragmentActivity activity = requireActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, VipActivity.class, params);
        } else {
            RegisterActivity.Companion.start(getContext(), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mine;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("我的");
        // Registered in initData, which runs once per instance. BaseFragment.onDestroy unregisters
        // it.
        registerEventBus();
        // Sets the label now, since later updates arrive only through UserEvent.
        refreshUserInfo();
        ((TextView) getCachedView(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openUserCenter();
            }
        });
        ((ImageView) getCachedView(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openVip();
            }
        });
        // List order fixes the menu positions handled below: 0 resumes, 1 user center, 2 feedback,
        // 3 PrivacyActivity with 0, 4 about us, 5 PrivacyActivity with 1. Reordering icons needs
        // the same change in the listener.
        MineMenuAdapter mineMenuAdapter = new MineMenuAdapter(kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf((int) R.mipmap.ic_mine_resume), Integer.valueOf((int) R.mipmap.login_mine_personal), Integer.valueOf((int) R.mipmap.icon_set_feedback), Integer.valueOf((int) R.mipmap.icon_set_privacy_policy), Integer.valueOf((int) R.mipmap.icon_set_about_us), Integer.valueOf((int) R.mipmap.icon_set_user_agreement)}));
        mineMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // Positions outside 0..5 do nothing.
                if (i == 0) {
                    MineFragment mineFragment = MineFragment.this;
                    kotlin.Pair[] params = new kotlin.Pair[0];
                    FragmentActivity activity = mineFragment.requireActivity();
                    Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, MineResumeActivity.class, params);
                } else if (i != 1) {
                    if (i == 2) {
                        MineFragment mineFragment = MineFragment.this;
                        kotlin.Pair[] params2 = new kotlin.Pair[0];
                        FragmentActivity activity = mineFragment.requireActivity();
                        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, FeedbackActivity.class, params2);
                    } else if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                PrivacyActivity.launcher.start(MineFragment.this.getContext(), 1);
                            }
                        } else {
                            MineFragment mineFragment = MineFragment.this;
                            kotlin.Pair[] params3 = new kotlin.Pair[0];
                            FragmentActivity activity = mineFragment.requireActivity();
                            Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
                            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(activity, AboutUsActivity.class, params3);
                        }
                    } else {
                        PrivacyActivity.launcher.start(MineFragment.this.getContext(), 0);
                    }
                } else {
                    openUserCenter();
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine");
        recyclerView2.setAdapter(mineMenuAdapter);
    }

    /**
     * Views cached by id for the current fragment view. Cleared in onDestroyView so a recreated
     * view is not served old children.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null while the fragment has no view. A null from findViewById is stored too, but it
     * counts as a miss and is looked up again next time.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // i is autoboxed to Integer here, matching the Integer keys stored by put.
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
