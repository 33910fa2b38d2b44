/*
 * Shows read-only skill rows with the name, a label picked from the proficiency and a progress bar
 * set to that same proficiency value.
 */
package com.evdalia.resume.making.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.SkillModel;

import java.util.List;

public class SkillProgressAdapter extends BaseQuickAdapter<SkillModel, BaseViewHolder> {

    public SkillProgressAdapter(List<SkillModel> list) {
        super(R.layout.item_main1_skill, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkillModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        // 1 and 2 get their own labels; any other value, including 0, gets the level 3 label,
        // matching SkillEditAdapter.
        helper.setText(R.id.tv_item2, item.getProficiency() == 1 ? "（熟悉）" : item.getProficiency() == 2 ? "（掌握）" : "（精通）");
        ProgressBar pb = helper.getView(R.id.pb_item);
        pb.setProgress(item.getProficiency());
    }
}
