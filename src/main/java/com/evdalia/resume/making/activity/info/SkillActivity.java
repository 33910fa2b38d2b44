/*
 * Maintains the skill list, which is loaded from DbHelper into a SkillEditAdapter. A new skill is
 * added at the top only if its text is non-empty and not already stored. A confirmed click on an
 * item's qib_item4 child deletes that skill. Each change is written to DbHelper at once, and every
 * finish reports RESULT_OK.
 */
package com.evdalia.resume.making.activity.info;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.adapter.SkillEditAdapter;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

//专业技能
public final class SkillActivity extends InfoActivity {

    private SkillEditAdapter adapter;//适配器

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_info_skill;
    }

    @Override
    protected final void initView() {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findViewCached(ViewIds.topBar);
        initTopBarWithSave(topBarLayout, "专业技能", false);

        //设置数据
        adapter = new SkillEditAdapter(DbHelper.INSTANCE.getSkill());
        // Only clicks on the child view qib_item4 reach the listener below.
        adapter.addChildClickViewIds(R.id.qib_item4);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> baseAdapter, View view, final int position) {
                // position is captured at click time and used after the user confirms.
                confirmDelete(new AnyCallback() {
                    @Override
                    public void onBack() {
                        //删除技能
                        DbHelper.INSTANCE.deleteSkill(SkillActivity.this.adapter.getItem(position).getId());

                        SkillActivity.this.adapter.removeAt(position);
                    }
                });
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler_info_skill);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // 添加按钮点击事件处理
        QMUIAlphaTextView add = (QMUIAlphaTextView) findViewCached(ViewIds.qtv_skill_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view with id tv_name is used here as an EditText.
                EditText editText = (EditText) findViewCached(ViewIds.tv_name);
                String text = editText.getText().toString();
                if(text.length() == 0) {
                    showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "请填写技能名称！");
                } else {
                    // The duplicate check uses the exact, untrimmed text through exitsSkill.
                    if(DbHelper.INSTANCE.exitsSkill(text)) {
                        showWarningTip((QMUITopBarLayout) findViewCached(ViewIds.topBar), "技能已存在！");
                    } else {
                        // The model returned by setSkill goes in at index 0 so the newest skill is
                        // first. The list scrolls there, and the field is cleared only on success.
                        adapter.addData(0, DbHelper.INSTANCE.setSkill(text));
                        RecyclerView rv = (RecyclerView) findViewCached(ViewIds.recycler_info_skill);
                        rv.scrollToPosition(0);
                        editText.setText("");
                    }
                }
            }
        });
        loadBannerAd((FrameLayout) findViewCached(ViewIds.fl_banner));
    }

    @Override
    public boolean needsExitConfirm() {
        // Skills are stored as each one is added or deleted, so this screen holds no pending
        // edits.
        return false;
    }

    @Override
    public void finish() {
        // Every finish, including leaving without changes, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Lazily created map from id to View. A null lookup result is retried on later calls.
     */
    private HashMap viewCache;
    public View findViewCached(int id) {
        if (null == viewCache) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (null == view) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
