/*
 * Shows editable skill rows: each SkillModel gets its name, a proficiency label and three buttons
 * that pick level 1, 2 or 3. The second and third buttons double as level markers, switching
 * between the ic_info_skill and ic_info_skill_c images. convert draws the stored level, and a
 * click updates the model, the label and both markers, then writes the new level to the database
 * through LitePal.
 */
package com.evdalia.resume.making.adapter;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.entity.SkillModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

import org.litepal.LitePal;

public class SkillEditAdapter extends BaseQuickAdapter<SkillModel, BaseViewHolder> {

    public SkillEditAdapter(List<SkillModel> data) {
        super(R.layout.item_info_skill, data);
    }

    /**
     * Here ib1 and ib2 are the row's second and third buttons as passed from convert. Level 1
     * gives both the ic_info_skill image; a click on the level already held changes nothing and
     * skips the database write.
     */
    private void setFamiliar(SkillModel model, QMUIAlphaImageButton ib1, QMUIAlphaImageButton ib2, TextView tv2, View v) {
        if (model.getProficiency() != 1) {
            ib1.setImageResource(R.mipmap.ic_info_skill);
            ib2.setImageResource(R.mipmap.ic_info_skill);
            model.setProficiency(1);
            tv2.setText("（熟悉）");
            update(model);
        }
    }

    /**
     * Level 2: only the first marker switches to ic_info_skill_c.
     */
    private void setProficient(SkillModel model, QMUIAlphaImageButton ib1, QMUIAlphaImageButton ib2, TextView tv2, View v) {
        if (model.getProficiency() != 2) {
            ib1.setImageResource(R.mipmap.ic_info_skill_c);
            ib2.setImageResource(R.mipmap.ic_info_skill);
            model.setProficiency(2);
            tv2.setText("（掌握）");
            update(model);
        }
    }

    /**
     * Level 3: both markers switch to ic_info_skill_c.
     */
    private void setExpert(SkillModel model, QMUIAlphaImageButton ib1, QMUIAlphaImageButton ib2, TextView tv2, View v) {
        if (model.getProficiency() != 3) {
            ib1.setImageResource(R.mipmap.ic_info_skill_c);
            ib2.setImageResource(R.mipmap.ic_info_skill_c);
            model.setProficiency(3);
            tv2.setText("（精通）");
            update(model);
        }
    }

    /**
     * Writes only the proficiency column of the row whose id is the model's id, leaving the other
     * columns untouched.
     */
    private void update(SkillModel model){
        ContentValues values = new ContentValues();
        values.put("proficiency",model.getProficiency());
        LitePal.update(SkillModel.class,values,model.getId());
    }


    @Override
    protected void convert(BaseViewHolder helper, SkillModel item) {
        helper.setText(R.id.tv_item1, item.getName());
        TextView tv2 = helper.getView(R.id.tv_item2);

        QMUIAlphaImageButton ib1 = helper.getView(R.id.qib_item1);
        QMUIAlphaImageButton ib2 = helper.getView(R.id.qib_item2);
        QMUIAlphaImageButton ib3 = helper.getView(R.id.qib_item3);

        // Any value other than 1 or 2, including 0, is drawn as level 3.
        switch (item.getProficiency()){
            case 1:
                tv2.setText("（熟悉）");
                ib2.setImageResource(R.mipmap.ic_info_skill);
                ib3.setImageResource(R.mipmap.ic_info_skill);
                break;
            case 2:
                tv2.setText("（掌握）");
                ib2.setImageResource(R.mipmap.ic_info_skill_c);
                ib3.setImageResource(R.mipmap.ic_info_skill);
                break;
            default:
                tv2.setText("（精通）");
                ib2.setImageResource(R.mipmap.ic_info_skill_c);
                ib3.setImageResource(R.mipmap.ic_info_skill_c);
                break;
        }

        // Listeners are set again on every bind and replace the old ones, so a recycled row's
        // buttons act on the item now shown in it.
        ib1.setOnClickListener(v -> setFamiliar(item, ib2, ib3, tv2, v));
        ib2.setOnClickListener(v -> setProficient(item, ib2, ib3, tv2, v));
        ib3.setOnClickListener(v -> setExpert(item, ib2, ib3, tv2, v));

    }

}
