/*
 * Backs a media picker grid in which a tap toggles an item in or out of a capped selection.
 * convert draws each row. A flag of 1 shows an audio icon, and other flags load the item's path
 * with Glide. The check box mirrors membership in selectedItems, and the duration label is hidden
 * only for flag 0. onItemClick edits selectedItems and refreshes the rows it touched. With a cap
 * of 1, a new pick replaces the old one. At any other cap, a click past the limit only notifies
 * the listener.
 */
package com.evdalia.resume.making.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.MediaModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {

    private final int maxCount;
    /**
     * Holds picks in tap order. contains and remove depend on MediaModel equality, and
     * getSelectedItems returns this same list, so callers see later changes.
     */
    private final ArrayList<MediaModel> selectedItems = new ArrayList<>();
    private MediaPickerAdapter.OnMediaSelectListener listener;

    public MediaPickerAdapter(List<MediaModel> data, int maxCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 albumImage = helper.getView(R.id.qiv2_item);
        if (item.getFlag() == 1) {
            albumImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            albumImage.setImageResource(R.drawable.icon_audio);
        } else {
            albumImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.Glide.with(getContext())
                    .load(item.getPath()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .into(albumImage);
        }

        CheckBox checkBox = helper.getView(R.id.cb_item);
        checkBox.clearFocus();
        // Checked state is read back from selectedItems on every bind because recycled rows would
        // otherwise keep a stale tick.
        boolean select = selectedItems.contains(item);
        checkBox.setChecked(select);
        TextView textView = helper.getView(R.id.tv_item);
        if (item.getFlag() == 0)
            textView.setVisibility(View.GONE);
        else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }
    }

    public ArrayList<MediaModel> getSelectedItems() {
        return selectedItems;
    }

    public void setListener(OnMediaSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaModel model = getItem(position);
        // Tapping an already selected item always deselects it, even when the cap is reached.
        if (selectedItems.contains(model)) {
            selectedItems.remove(model);
        } else {
            // Example: cap 1 with A selected, then tap B. A's position is looked up, the list is
            // cleared and A's row is redrawn unticked, then B is added and redrawn. With cap 3 and
            // three picks, the listener fires and the method returns without adding.
            if (maxCount == 1 && selectedItems.size() == maxCount) {
                // Single selection: the new item replaces the previous one
                int i = getItemPosition(selectedItems.get(0));
                selectedItems.clear();
                notifyItemChanged(i);
            } else if (selectedItems.size() == maxCount) {
                if (listener != null) {
                    listener.onMaxReached();
                }
                return;
            }
            selectedItems.add(model);
        }
        // Only the tapped row is redrawn so convert re-reads its checked state.
        notifyItemChanged(position);
    }

    public interface OnMediaSelectListener {
        void onMaxReached();
    }
}
