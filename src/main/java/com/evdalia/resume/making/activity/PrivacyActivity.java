/*
 * Opens through launcher.start with a type, which initView uses as the index into both TITLES and
 * TEXTS. The two arrays must therefore stay in the same order, and the type must be 0, 1 or 2.
 */
package com.evdalia.resume.making.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base2.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows the privacy policy (type 0), the user agreement (1) or the VIP agreement (2).
 */
public final class PrivacyActivity extends BaseActivity {

    public static final Launcher launcher = new Launcher();

    /**
     * Index 0 is also what a missing "type" extra gives, so an intent without it shows the privacy
     * policy.
     */
    private static final String[] TITLES = {"隐私政策", "用户协议", "会员服务协议"};
    private static final int[] TEXTS = {R.string.privacy_policy_text, R.string.user_agreement_text, R.string.vip_agreement_text};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        int type = getIntent().getIntExtra("type", 0);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(TITLES[type]);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_privacy_content)).setText(TEXTS[type]);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public void start(Context context, int type) {
            Intent intent = new Intent(context, PrivacyActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }
    }
}
