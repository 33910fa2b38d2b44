/*
 * Custom dialog for the ad SDK's dislike feedback: it flattens the reasons from a DislikeInfo into
 * one list, shows each as a centred text row in the lv_dislike_custom list view, and on a tap
 * dismisses itself and passes the chosen FilterWord to the DislikeCallback set through
 * setCallback. FilterAdapter reads the outer filterWords list, which is fixed at construction.
 */
package com.evdalia.resume.making.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;
import com.evdalia.resume.making.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    /**
     * Optional; when null a tap only dismisses the dialog.
     */
    private DislikeCallback callback;
    final DislikeInfo dislikeInfo;
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // Nested reasons are flattened once here, so the list adapter sees only leaves.
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    /**
     * Recursively replaces any word that has second-level options by its options, keeping order,
     * e.g. [A, B{C, D}] becomes [A, C, D]; a null list gives an empty one.
     */
    private List<FilterWord> flattenFilterWords(List<FilterWord> list) {
        List<FilterWord> flatten = new ArrayList<>();
        if (list != null) {
            for (FilterWord item : list) {
                if (item.hasSecondOptions()) {
                    flatten.addAll(flattenFilterWords(item.getOptions()));
                } else {
                    flatten.add(item);
                }
            }
        }
        return flatten;
    }

    private void onFilterItemClick(AdapterView<?> ad, View view, int position, long id) {
        // The dialog closes before the callback runs, whether or not a callback is set.
        dismiss();
        if (this.callback != null) {
            FilterWord item = null;
            // Any failure while reading the tapped item leaves it null, and the callback still
            // receives that null.
            try {
                item = (FilterWord) ad.getAdapter().getItem(position);
            } catch (Throwable throwable) {
            }
            this.callback.onFilterSelected(item);
        }
    }

    public void setCallback(DislikeCallback callback) {
        this.callback = callback;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Reports the list view id that onCreate also wires up with FilterAdapter.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_dislike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.lv_dislike_custom);
        listView.setAdapter(new FilterAdapter());
        listView.setOnItemClickListener((ad, view, position, id) -> {
            onFilterItemClick(ad, view, position, id);
        });
    }

    class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions come from getCount, so they stay within filterWords.
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord item = (FilterWord) getItem(position);
            // A new TextView is built for every row; convertView is ignored, so rows are not
            // reused.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);

            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getName());
            return tv;
        }
    }

    public interface DislikeCallback {
        void onFilterSelected(FilterWord fw);
    }
}
