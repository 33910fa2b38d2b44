package com.evdalia.resume.making.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdalia.resume.making.App;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.adapter.MediaAdapter;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.entity.MediaModel;
import com.evdalia.resume.making.options.ImageDeleter;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import support.permission.request.PermissionCallback;
import support.permission.request.PermissionRequest;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows saved resume images from the app save path in a grid. Listing them needs the
 * MANAGE_EXTERNAL_STORAGE permission.
 */
public final class MineResumeActivity extends BaseAdActivity {

    private HashMap viewCache;
    private MediaAdapter adapter;

    /**
     * Static accessors used by the anonymous callbacks. This one throws if called before initView
     * creates the adapter.
     */
    public static final MediaAdapter getAdapter(MineResumeActivity activity) {
        MediaAdapter mediaAdapter = activity.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        return mediaAdapter;
    }

    public static final void refreshEmptyView(MineResumeActivity activity) {
        activity.updateEmptyView();
    }

    public static final void triggerMediaLoad(MineResumeActivity activity) {
        activity.loadMediaList();
    }

    public static final void triggerPermissionDenied(MineResumeActivity activity) {
        activity.showPermissionRequest();
    }

    public static final void showTip(MineResumeActivity activity, View view, String message) {
        activity.showFailTip(view, message);
    }

    /**
     * Hides the empty view when there are items. Otherwise it shows the "no resume" message.
     */
    private void updateEmptyView() {
        MediaAdapter mediaAdapter = this.adapter;
        BaseQuickAdapter adapter1 = mediaAdapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (adapter1.getItemCount() > 0) {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).hide();
        } else {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show("暂无简历", null);
        }
    }

    private void loadMediaList() {
        App context = App.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "App.getContext()");
        // The callback replaces the whole adapter list, then refreshes the empty view.
        ImageDeleter.loadMedia(this, context.getSavePath(), false, mediaList -> {
            MineResumeActivity.getAdapter(this).setList(mediaList);
            refreshEmptyView(MineResumeActivity.this);
        });
    }

    private void showPermissionRequest() {
        ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(false, "未授予权限，无法查看我的简历", null, "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The retry button requests the same permission again.
                PermissionRequest.openSettings(MineResumeActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_resume;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("我的简历");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MineResumeActivity.this.finish();
            }
        });
        this.adapter = new MediaAdapter(new ArrayList());
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View v, int i) {
                Intrinsics.checkNotNullParameter(quickAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(v, "<anonymous parameter 1>");
                // The file may have been removed outside the app, so it is checked for existence
                // before preview.
                final MediaModel item = MineResumeActivity.getAdapter(MineResumeActivity.this).getItem(i);
                Intrinsics.checkNotNullExpressionValue(item, "item");
                String path = item.getPath();
                if (new File(path).exists()) {
                    PicturePreviewActivity.Launcher launcher = PicturePreviewActivity.launcher;
                    MineResumeActivity companion = MineResumeActivity.this;
                    String path2 = item.getPath();
                    Intrinsics.checkNotNullExpressionValue(path2, "item.path");
                    launcher.start(companion, path2, new AnyCallback() {
                        @Override
                        public final void onBack() {
                            // When the preview reports back, the item is dropped from the list and
                            // the empty state is rechecked.
                            MineResumeActivity.getAdapter(MineResumeActivity.this).remove(item);
                            MineResumeActivity.refreshEmptyView(MineResumeActivity.this);
                        }
                    });
                    return;
                }
                // A missing file gets a tip under the top bar, and its stale entry is removed.
                MineResumeActivity companion2 = MineResumeActivity.this;
                MineResumeActivity former2 = companion2;
                MineResumeActivity.showTip(former2, (QMUITopBarLayout) former2.findCachedView(ViewIds.topBar), "好像被删除了！");
                MineResumeActivity.getAdapter(MineResumeActivity.this).remove(item);
                MineResumeActivity.refreshEmptyView(MineResumeActivity.this);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerMineResume);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine_resume");
        // Two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(ViewIds.recyclerMineResume);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_mine_resume");
        MediaAdapter mediaAdapter2 = this.adapter;
        if (mediaAdapter2 != null) {
            recyclerView2.setAdapter(mediaAdapter2);
            PermissionRequest m = PermissionRequest.with(this);
            m.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            m.request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean z) {
                    MineResumeActivity companion;
                    // Granted: load the list. Otherwise show the permission prompt in the empty
                    // view.
                    if (z) {
                        companion = MineResumeActivity.this;
                        MineResumeActivity.triggerMediaLoad(companion);
                        return;
                    }
                    companion = MineResumeActivity.this;
                    MineResumeActivity.triggerPermissionDenied(companion);
                }

                @Override
                public void onDenied(List<String> list, boolean z) {
                    // Runs the interface's own handling first, then shows the permission prompt.
                    PermissionCallback.super.onDenied(list, z);
                    MineResumeActivity.triggerPermissionDenied(MineResumeActivity.this);
                }
            });
            // The banner loads whatever the permission result is.
            loadBannerAd((FrameLayout) findCachedView(ViewIds.bannerContainer));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    protected void onSystemPermissionBack() {
        super.onSystemPermissionBack();
        // Reloads only if the permission is now granted, showing a loading state first. If it is
        // still denied, the current empty view stays.
        if (PermissionRequest.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(true, "正在加载...", null, null, null);
            loadMediaList();
        }
    }

    /**
     * Caches views by id. A null result is looked up again on the next call.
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
