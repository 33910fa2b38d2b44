/*
 * Binds each EducationModel to one row of the item_main1_education layout, filling three text
 * views with the date range, the name, and the education level joined to the major.
 */
package com.evdalia.resume.making.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.EducationModel;

import java.util.List;

public class EducationAdapter extends BaseQuickAdapter<EducationModel, BaseViewHolder> {
    public EducationAdapter(List<EducationModel> educationModels) {
        super(R.layout.item_main1_education, educationModels);
    }

    @Override
    protected void convert(BaseViewHolder helper, EducationModel item) {
        // Start and end times are joined with a tilde, e.g. start 2018 and end 2022 give
        // 2018~2022.
        helper.setText(R.id.tv_item1, item.getStartTime() + "~" + item.getEndTime());
        helper.setText(R.id.tv_item2, item.getName());
        helper.setText(R.id.tv_item3, item.getEducation() + " | " + item.getMajor());
    }

}
