package com.evdalia.resume.making.loginAndVip.ui;

import android.content.Intent;
import android.widget.TextView;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.loginAndVip.model.User;
import com.evdalia.resume.making.loginAndVip.model.VipGoodsModel;
import com.evdalia.resume.making.manager.UserManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * User center, opened from the mine tab for a logged-in user: the account, the membership and
 * the way to change the password.
 */
public final class UserActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity_user;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("个人中心");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        User user = UserManager.getInstance().getCurUser();
        // Same rule as the mine tab: login type "1" shows the username, others the nickname.
        ((TextView) findViewById(R.id.tv_user_name)).setText("1".equals(user.getLoginType()) ? user.getUsername() : user.getNickName());
        ((TextView) findViewById(R.id.tv_user_vip)).setText(UserManager.getInstance().isVip() ? getVipLabel(user.getVipType()) : "未开通");
        findViewById(R.id.ll_change_password).setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
    }

    /**
     * The stored vipType code ("1", "2", "3") back to its tier name.
     */
    private static String getVipLabel(String vipType) {
        if ("1".equals(vipType)) {
            return VipGoodsModel.MONTH_VIP;
        } else if ("2".equals(vipType)) {
            return VipGoodsModel.YEAR_VIP;
        } else if ("3".equals(vipType)) {
            return VipGoodsModel.FOREVER_VIP;
        }
        return "已开通";
    }
}
