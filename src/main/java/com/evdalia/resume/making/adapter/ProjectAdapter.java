/*
 * Binds each ProjectModel to a row of the item_main1_project layout, filling the date range, name,
 * role and description views; ExperienceAdapter fills the same layout with a position instead of a
 * role.
 */
package com.evdalia.resume.making.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.ProjectModel;

import java.util.List;

public class ProjectAdapter extends BaseQuickAdapter<ProjectModel, BaseViewHolder> {
    public ProjectAdapter(List<ProjectModel> list) {
        super(R.layout.item_main1_project, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectModel item) {
        helper.setText(R.id.tv_item1, item.getStartTime() + "~" + item.getEndTime());
        helper.setText(R.id.tv_item2, item.getName());
        helper.setText(R.id.tv_item3, item.getRole());
        helper.setText(R.id.tv_item4, item.getDes());
    }
}
