/*
 * Shows the feedback screen: a title, a back button that closes it, and a submit text view whose
 * tap shows a thank-you toast and closes the screen. Nothing entered on the screen is read here.
 * Views come from the same per-id cache the other activities use.
 */
package com.evdalia.resume.making.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.base2.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {

    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("给点意见");

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Closes directly with finish(), without going through onBackPressed.
                        FeedbackActivity.this.finish();
                    }
                });
        ((TextView) findCachedView(ViewIds.tvSubmit)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The toast is shown before finish(), and it stays on screen after this
                        // activity has closed.
                        Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                        FeedbackActivity.this.finish();
                    }
                });

    }

    /**
     * The map is created on first use; a miss falls back to findViewById and stores whatever it
     * returns.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
