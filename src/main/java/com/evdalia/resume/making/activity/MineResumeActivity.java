/*
 * Lists saved resume images from the app's save path in a two-column grid. After setting up the
 * list, it asks for MANAGE_EXTERNAL_STORAGE: a full grant loads the media, otherwise the empty
 * view offers a button that opens system settings. onSystemPermissionBack reloads once the
 * permission is present. Tapping an item opens a preview if its file exists, or removes the item
 * with a tip if it does not, and the empty view is refreshed after each list change. The public
 * static helpers let the callbacks reach the private adapter and methods.
 */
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

public final class MineResumeActivity extends BaseAdActivity {

    private HashMap viewCache;
    /**
     * Set in initView; getAdapter throws UninitializedPropertyAccessException while it is still
     * null.
     */
    private MediaAdapter adapter;

    /**
     * Throws UninitializedPropertyAccessException naming "adapter" if initView has not yet created
     * it.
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
     * Hides the empty view when the adapter has at least one item; otherwise shows it with the
     * no-resumes message.
     */
    private void updateEmptyView() {
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        if (mediaAdapter.getItemCount() > 0) {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).hide();
        } else {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show("暂无简历", null);
        }
    }

    /**
     * Reads media from App's save path with false as the flag. The callback replaces the whole
     * adapter list and then refreshes the empty view, so an empty result shows the placeholder.
     */
    private void loadMediaList() {
        App context = App.getContext();
        ImageDeleter.loadMedia(this, context.getSavePath(), false, mediaList -> {
            MineResumeActivity.getAdapter(this).setList(mediaList);
            refreshEmptyView(MineResumeActivity.this);
        });
    }

    /**
     * Shows the failure state: no loading indicator (first argument false), a message, and a
     * button that opens system settings for the storage permission.
     */
    private void showPermissionRequest() {
        ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(false, "未授予权限，无法查看我的简历", null, "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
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
        // Created empty; items arrive only through loadMediaList.
        this.adapter = new MediaAdapter(new ArrayList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View v, int position) {
                // The item is captured as a final object, so the preview callback removes that
                // exact item even if positions shift later.
                final MediaModel item = MineResumeActivity.getAdapter(MineResumeActivity.this).getItem(position);
                String path = item.getPath();
                if (new File(path).exists()) {
                    // When the preview calls onBack, the item is taken out of the list and the
                    // empty view is updated.
                    PicturePreviewActivity.launcher.start(MineResumeActivity.this, path, new AnyCallback() {
                        @Override
                        public final void onBack() {
                            MineResumeActivity.getAdapter(MineResumeActivity.this).remove(item);
                            MineResumeActivity.refreshEmptyView(MineResumeActivity.this);
                        }
                    });
                    return;
                }
                // A file no longer on disk is reported through a tip on the top bar and dropped
                // from the list.
                MineResumeActivity.showTip(MineResumeActivity.this, findCachedView(ViewIds.topBar), "好像被删除了！");
                MineResumeActivity.getAdapter(MineResumeActivity.this).remove(item);
                MineResumeActivity.refreshEmptyView(MineResumeActivity.this);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerMineResume);
        // Lays the items out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        MediaAdapter mediaAdapter2 = this.adapter;
        if (mediaAdapter2 != null) {
            recyclerView.setAdapter(mediaAdapter2);
            PermissionRequest permissionRequest = PermissionRequest.with(this);
            permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            // Only a grant with all set to true loads the list. A partial grant, like a denial,
            // shows the permission prompt, and a denial first runs the interface's default
            // onDenied.
            permissionRequest.request(new PermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all) {
                        MineResumeActivity.triggerMediaLoad(MineResumeActivity.this);
                        return;
                    }
                    MineResumeActivity.triggerPermissionDenied(MineResumeActivity.this);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    PermissionCallback.super.onDenied(permissions, never);
                    MineResumeActivity.triggerPermissionDenied(MineResumeActivity.this);
                }
            });
            // The banner loads right after the request is made, whatever the permission result.
            loadBannerAd((FrameLayout) findCachedView(ViewIds.bannerContainer));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    protected void onSystemPermissionBack() {
        super.onSystemPermissionBack();
        // Rechecks the permission whenever this hook runs. If granted, it shows a loading state,
        // which refreshEmptyView in the load callback later hides or replaces.
        if (PermissionRequest.isGranted(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView) findCachedView(ViewIds.emptyView)).show(true, "正在加载...", null, null, null);
            loadMediaList();
        }
    }

    /**
     * The map is created lazily; each miss calls findViewById and caches the result, null
     * included.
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
