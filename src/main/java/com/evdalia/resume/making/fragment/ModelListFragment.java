package com.evdalia.resume.making.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.e.d_2;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.ModelPreviewActivity;
import com.evdalia.resume.making.adapter.IconAdapter;
import com.evdalia.resume.making.base.AdAwareActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import f.q;
import f.w.j;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of eight template images. Tapping one opens ModelPreviewActivity.
 */
public final class ModelListFragment extends AdAwareActivity {
    private ArrayList<Integer> getModelImages() {
        // The order here sets the grid positions, and therefore which value a tap at each position
        // sends.
        return j.c(new Integer[]{Integer.valueOf(R.mipmap.ic_main2_model01), Integer.valueOf(R.mipmap.ic_main2_model02), Integer.valueOf(R.mipmap.ic_main2_model03), Integer.valueOf(R.mipmap.ic_main2_model04), Integer.valueOf(R.mipmap.ic_main2_model05), Integer.valueOf(R.mipmap.ic_main2_model06), Integer.valueOf(R.mipmap.ic_main2_model07), Integer.valueOf(R.mipmap.ic_main2_model08)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main2;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) getCachedView(ViewIds.topbar)).u("模板");
        IconAdapter iconAdapter = new IconAdapter(getModelImages());
        iconAdapter.T(new d_2() {
            @Override
            public final void c(com.chad.library.a.a.b_2<?, ?> adapter, View view, int i) {
                f.b0.d.j.e(adapter, "<anonymous parameter 0>");
                f.b0.d.j.e(view, "<anonymous parameter 1>");
                ModelListFragment mainFragment2 = ModelListFragment.this;
                // ModelPreviewActivity receives iconAdapter.z(i) under the key "modelType".
                f.l[] params = {q.a("modelType", iconAdapter.z(i))};
                FragmentActivity activity = mainFragment2.requireActivity();
                f.b0.d.j.b(activity, "requireActivity()");
                org.jetbrains.anko.c.a.c(activity, ModelPreviewActivity.class, params);
            }
        });
        RecyclerView recyclerView = (RecyclerView) getCachedView(ViewIds.recycler_main2);
        f.b0.d.j.d(recyclerView, "recycler_main2");
        // Two columns, so the 8 images fill 4 rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(ViewIds.recycler_main2);
        f.b0.d.j.d(recyclerView2, "recycler_main2");
        recyclerView2.setAdapter(iconAdapter);
    }

    private HashMap viewCache;

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null while there is no fragment view. Cached nulls count as misses and are looked up
     * again.
     */
    public View getCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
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
        // Cleared after super.onDestroyView so the next view starts with fresh lookups.
        super.onDestroyView();
        clearViewCache();
    }
}
