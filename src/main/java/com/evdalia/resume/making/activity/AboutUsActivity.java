/*
 * Fills a fixed "about" screen. It sets the top bar title and a back button, then writes a version
 * label, a customer-service contact built from AppConfig.customerServiceQq and a service-hours
 * text into three text views. All views come from findCachedView, which looks each id up once and
 * then reuses the result.
 */
package com.evdalia.resume.making.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.base2.BaseActivity;
import com.evdalia.resume.making.common.AppConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

    /**
     * Maps a view id, boxed as Integer, to the view found for it; created lazily by the first
     * lookup.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("关于我们");

        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Back goes through onBackPressed rather than finish(), so it behaves like
                        // the system back key.
                        AboutUsActivity.this.onBackPressed();
                    }
                });
        TextView tvAppVersion = (TextView) findCachedView(ViewIds.tvAppVersion);
        tvAppVersion.setText("V1.3");
        TextView tvCustomerService = (TextView) findCachedView(ViewIds.tvCustomerService);
        tvCustomerService.setText("客服QQ: " + AppConfig.customerServiceQq);

        TextView tvServiceDes = (TextView) findCachedView(ViewIds.tvServiceDes);
        tvServiceDes.setText("客服工作时间：工作日9:00-12:00,14:00-18:00。\n非工作日或者节假日时间可以qq留言，客服小姐姐看到消息后会第一时间为您解决处理哦！");
    }

    /**
     * Calls findViewById only when the map has no entry for the id. A null result is stored too,
     * so an id absent from the layout is searched again on every call.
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
