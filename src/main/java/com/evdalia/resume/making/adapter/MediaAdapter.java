/*
 * Loads each MediaModel's path into the iv_item image of an item_main2 row with Glide, which
 * fetches the image asynchronously using the adapter's context; IconAdapter uses the same row
 * layout.
 */
package com.evdalia.resume.making.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.MediaModel;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public MediaAdapter(List<MediaModel> data) {
        super(R.layout.item_main2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        ImageView imageView = helper.getView(R.id.iv_item);
        Glide.with(getContext()).load(item.getPath()).into(imageView);
    }
}
