/*
 * Shows eight template thumbnails in a two-column grid; tapping one opens ModelPreviewActivity
 * with that item. initData sets the title, builds an IconAdapter from the image list and attaches
 * it to the RecyclerView. View lookups go through an id-to-View map built on first use and emptied
 * in onDestroyView, so a recreated view tree is searched afresh.
 */
package com.evdalia.resume.making.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.ModelPreviewActivity;
import com.evdalia.resume.making.adapter.IconAdapter;
import com.evdalia.resume.making.base.AdAwareActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class ModelListFragment extends AdAwareActivity {
    /**
     * Builds a new list on every call; its order is the grid order, so getItem(0) yields the
     * model01 resource id.
     */
    private ArrayList<Integer> getModelImages() {
        return CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(R.mipmap.ic_main2_model01), Integer.valueOf(R.mipmap.ic_main2_model02), Integer.valueOf(R.mipmap.ic_main2_model03), Integer.valueOf(R.mipmap.ic_main2_model04), Integer.valueOf(R.mipmap.ic_main2_model05), Integer.valueOf(R.mipmap.ic_main2_model06), Integer.valueOf(R.mipmap.ic_main2_model07), Integer.valueOf(R.mipmap.ic_main2_model08)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).setTitle("模板");
        IconAdapter iconAdapter = new IconAdapter(getModelImages());
        iconAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // ModelPreviewActivity receives iconAdapter.getItem(position) under the key
                // "modelType".
                Pair[] params = {TuplesKt.to("modelType", iconAdapter.getItem(position))};
                AnkoInternals.internalStartActivity(requireActivity(), ModelPreviewActivity.class, params);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_main2);
        // Span count 2 gives two columns, so the eight images fill four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(iconAdapter);
    }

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
        // get boxes the id the same way put does, so keys match; a stored null counts as a miss
        // and is looked up again.
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            // With no view yet or any more, it returns null and caches nothing.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied once the view is gone so cached entries never outlive their view tree.
        clearViewCache();
    }
}
