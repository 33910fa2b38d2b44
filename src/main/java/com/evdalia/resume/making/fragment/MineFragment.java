/*
 * Shows the account screen: a name line that reflects the current login state, a VIP icon, and a
 * six-item menu that opens other screens. initData runs once: it sets the title, registers with
 * EventBus, fills in the name and wires the clicks. Each UserEvent posted afterwards reruns
 * refreshUserInfo on the main thread until BaseFragment.onDestroy unregisters. Views are found
 * through getCachedView, whose map is emptied in onDestroyView so a later view tree is searched
 * afresh.
 */
package com.evdalia.resume.making.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MineFragment extends BaseFragment {
    private final void refreshUserInfo() {
        UserManager userManager = UserManager.getInstance();
        // Logged in with login type "1" shows the username, any other type shows the nickname;
        // logged out shows the login/register prompt.
        if (userManager.isLogin()) {
            User user = userManager.getCurUser();
            TextView tv_personal;
            String name;
            if ("1".equals(user.getLoginType())) {
                tv_personal = (TextView) getCachedView(ViewIds.tv_personal);
                name = user.getUsername();
            } else {
                tv_personal = (TextView) getCachedView(ViewIds.tv_personal);
                name = user.getNickName();
            }
            tv_personal.setText(name);
        } else {
            TextView tv_personal = (TextView) getCachedView(ViewIds.tv_personal);
            tv_personal.setText("登录/注册");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent userEvent) {
        // MAIN thread mode lets this handler set the TextView directly, whatever thread posted the
        // event.
        this.refreshUserInfo();
    }

    private final void openUserCenter() {
        UserManager userManager = UserManager.getInstance();
        // Logged-in users go to the user screen; others go to registration with false, where
        // openVip passes true.
        if (userManager.isLogin()) {
            AnkoInternals.internalStartActivity(requireActivity(), UserActivity.class, new Pair[0]);
        } else {
            RegisterActivity.Companion.start(getContext(), false);
        }
    }

    private final void openVip() {
        UserManager userManager = UserManager.getInstance();
        if (userManager.isLogin()) {
            AnkoInternals.internalStartActivity(requireActivity(), VipActivity.class, new Pair[0]);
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
        // Registering before the first refresh means any UserEvent posted from here on also
        // reaches the name line.
        registerEventBus();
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
        // List positions follow this icon order, and onItemClick maps positions to screens, so
        // reordering icons means changing that mapping too.
        MineMenuAdapter mineMenuAdapter = new MineMenuAdapter(CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_mine_resume, R.mipmap.login_mine_personal, R.mipmap.icon_set_feedback, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_about_us, R.mipmap.icon_set_user_agreement}));
        mineMenuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Mapping: 0 resume list, 1 same as tapping the name, 2 feedback, 3
                // PrivacyActivity with 0, 4 about us, 5 PrivacyActivity with 1; any other position
                // does nothing.
                if (position == 0) {
                    // An empty Pair array starts the activity with no extras.
                    AnkoInternals.internalStartActivity(requireActivity(), MineResumeActivity.class, new Pair[0]);
                } else if (position != 1) {
                    if (position == 2) {
                        AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
                    } else if (position != 3) {
                        if (position != 4) {
                            if (position == 5) {
                                PrivacyActivity.launcher.start(MineFragment.this.getContext(), 1);
                            }
                        } else {
                            AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, new Pair[0]);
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
        // LinearLayoutManager defaults to vertical, giving one menu row per icon.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mineMenuAdapter);
    }

    /**
     * Maps a view id, boxed as Integer, to its found View; created on first lookup.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // Example: the first call for tv_personal misses, runs findViewById and stores the result,
        // and later calls return the stored View; a stored null counts as a miss, so the next call
        // searches again.
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            // With no fragment view, before it is created or after it is destroyed, the method
            // returns null and caches nothing.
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
        // Emptied after the view is destroyed so entries never point into an old view tree.
        clearViewCache();
    }
}
