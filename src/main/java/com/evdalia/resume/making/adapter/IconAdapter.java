/*
 * Shows a list of drawable resource IDs as images, setting each Integer item as the image resource
 * of iv_item in an item_main2 row.
 */
package com.evdalia.resume.making.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;

import java.util.List;

public class IconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public IconAdapter(List<Integer> list) {
        super(R.layout.item_main2, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item,item);
    }
}
