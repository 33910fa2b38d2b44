/*
 * Binds each ExperienceModel to a row of the item_main1_project layout, which ProjectAdapter also
 * uses, filling four text views with the date range, name, position and description.
 */
package com.evdalia.resume.making.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.ExperienceModel;

import java.util.List;

public class ExperienceAdapter extends BaseQuickAdapter<ExperienceModel, BaseViewHolder> {
    public ExperienceAdapter(List<ExperienceModel> list) {
        super(R.layout.item_main1_project, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceModel item) {
        // Dates render as start~end, and the tilde is always present.
        helper.setText(R.id.tv_item1, item.getStartTime() + "~" + item.getEndTime());
        helper.setText(R.id.tv_item2, item.getName());
        helper.setText(R.id.tv_item3, item.getPosition());
        helper.setText(R.id.tv_item4, item.getDes());
    }
}
