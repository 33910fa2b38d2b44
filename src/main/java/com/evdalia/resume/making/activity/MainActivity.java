/*
 * Hosts the three main tabs and the screen's ads. initView runs tab styling and tab creation
 * first, then a non-swipeable pager with one fragment per tab, then the ads unless vipUser is set.
 * Views come from a lazy per-id cache, and onDestroy releases the shared AdManager instance.
 */
package com.evdalia.resume.making.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.adapter.ResumePagerAdapter;
import com.evdalia.resume.making.base.AdConfig;
import com.evdalia.resume.making.base.AdManager;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.base2.BaseFragment;
import com.evdalia.resume.making.fragment.MainFragment;
import com.evdalia.resume.making.fragment.MineFragment;
import com.evdalia.resume.making.fragment.ModelListFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class MainActivity extends BaseAdActivity {

    private HashMap viewCache;

    /**
     * One builder is reused for all tabs: each call replaces its two icons and text and builds a
     * tab, while the size and colors set in initTabSegment carry over.
     */
    private com.qmuiteam.qmui.widget.tab.QMUITab createTab(com.qmuiteam.qmui.widget.tab.QMUITabBuilder receiver, int defaultRes, int selectedRes, String text) {
        receiver.setNormalDrawable(ContextCompat.getDrawable(this, defaultRes));
        receiver.setSelectedDrawable(ContextCompat.getDrawable(this, selectedRes));
        receiver.setText(text);
        return receiver.build(this);
    }

    private void initPager() {
        // Fragment order must match the order of the tabs added in initTabSegment, since position
        // links them.
        ArrayList fragments = new ArrayList<BaseFragment>();
        fragments.add(new MainFragment());
        fragments.add(new ModelListFragment());
        fragments.add(new MineFragment());
        // The false passed to setupWithViewPager keeps the tabs built in initTabSegment instead of
        // creating them from adapter titles, so initTabSegment must run first.
        QMUIViewPager qMUIViewPager = (QMUIViewPager) findCachedView(ViewIds.pager);
        qMUIViewPager.setAdapter(new ResumePagerAdapter(getSupportFragmentManager(), fragments));
        // An offscreen limit equal to the fragment count (3) keeps every page alive once created.
        qMUIViewPager.setOffscreenPageLimit(fragments.size());
        ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).setupWithViewPager(qMUIViewPager, false);
    }

    /**
     * Swiping is turned off so pages change only through the tabs. The style set here (10sp text,
     * fixed normal and selected colors, no icon tinting) applies to every tab built afterwards.
     */
    private void initTabSegment() {
        ((QMUIViewPager) findCachedView(ViewIds.pager)).setSwipeable(false);
        com.qmuiteam.qmui.widget.tab.QMUITabBuilder tabBuilder = ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).tabBuilder();
        tabBuilder.setSelectedIconScale(1.0F);
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 10), QMUIDisplayHelper.sp2px(this, 10));
        tabBuilder.setColor(Color.parseColor("#999999"), Color.parseColor("#57AF8E"));
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).addTab(createTab(tabBuilder, R.mipmap.ic_main1, R.mipmap.ic_main1_select, "简历制作"));
        ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).addTab(createTab(tabBuilder, R.mipmap.ic_main2, R.mipmap.ic_main2_select, "模板"));
        ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).addTab(createTab(tabBuilder, R.mipmap.ic_main3, R.mipmap.ic_main3_select, "我的"));
        ((QMUITabSegment) findCachedView(ViewIds.tabSegment)).notifyDataChanged();
    }

    private void initAdBanner() {
        // A vipUser gets neither the full-screen video nor the banner.
        if (AdConfig.vipUser) {
            return;
        }

        // Both blocks use the same singleton and set this activity before each call; the
        // full-screen video load starts before the banner is shown.
        AdManager instance1 = AdManager.getInstance();
        instance1.setActivity(this);
        instance1.loadFullScreenVideo(false);

        AdManager instance = AdManager.getInstance();
        instance.setActivity(this);
        FrameLayout frameLayout = (FrameLayout) findCachedView(ViewIds.bannerContainer);
        instance.showBannerAd(frameLayout);

        // Inherited; called last, after both ad requests.
        showAdOrProceed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Gives this screen a fade for its entry transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabSegment();
        initPager();
        initAdBanner();
    }

    /**
     * A lookup fills the map on first use; a null result is stored and looked up again next time.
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

    @Override
    protected void onDestroy() {
        // The shared ad singleton is released after the base class teardown when this screen is
        // destroyed.
        super.onDestroy();
        AdManager.getInstance().release();
    }
}
