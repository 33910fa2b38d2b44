/*
 * Binds each HonorModel to a row of the item_main1_honor layout, showing only its start time and
 * name.
 */
package com.evdalia.resume.making.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.HonorModel;

import java.util.List;

public class HonorAdapter extends BaseQuickAdapter<HonorModel, BaseViewHolder> {
    public HonorAdapter(List<HonorModel> data) {
        super(R.layout.item_main1_honor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HonorModel item) {
        // Unlike the other dated rows, honors show a single time with no end time or tilde.
        helper.setText(R.id.tv_item1, item.getStartTime());
        helper.setText(R.id.tv_item2, item.getName());
    }
}
