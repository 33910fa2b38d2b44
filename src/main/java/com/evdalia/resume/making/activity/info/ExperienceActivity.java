/*
 * Edits one work-experience record. It loads a model from the launching intent or starts a blank
 * one, shows its fields in text views, and lets the user change the dates through pickers and the
 * text fields through one shared input panel. Every edit writes to experienceModel first and then
 * copies the value into the matching TextView, so canExit validates and saves the model, not the
 * views. Views are looked up through findCachedViewById, which keeps them in viewCache. Deleting
 * goes through a confirmation callback that removes the record by id and finishes with RESULT_OK.
 */
package com.evdalia.resume.making.activity.info;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.ExperienceModel;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public final class ExperienceActivity extends InfoActivity {

    /**
     * Reused for every start-date change; set(year, month, day) leaves the hour, minute and second
     * untouched, so the stored millis carry the time of day at which this calendar was created.
     */
    private final Calendar calendar = Calendar.getInstance();
    private ExperienceModel experienceModel;
    /**
     * Created lazily by findCachedViewById; its keys are boxed view ids.
     */
    private HashMap viewCache;

    /**
     * Static accessor that the anonymous delete callback uses to reach the current model.
     */
    public static final ExperienceModel getExperienceModel(ExperienceActivity activity) {
        return activity.experienceModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_experience;
    }

    @Override
    protected void initView() {
        initTopBar((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "工作经验");
        // The callback given to checkAdThen hides the input panel whenever it is invoked.
        checkAdThen(new AnyCallback() {
            @Override
            public void onBack() {
                ((ConstraintLayout) findCachedViewById(ViewIds.cl_info_input)).setVisibility(View.GONE);
            }
        });
        // A parcelable under the key ExperienceModel means an existing record, so its values are
        // shown and the delete button is revealed; without one, a new model is edited and delete
        // stays hidden.
        if ((experienceModel = getIntent().getParcelableExtra("ExperienceModel")) == null) {
            experienceModel = new ExperienceModel();
        } else fillViews();
        loadBannerAd((FrameLayout) findCachedViewById(ViewIds.fl_ad_banner));
    }

    @Override
    public boolean canExit() {
        // Fields are checked in the order start, end, company, position, description, and the
        // first empty one shows its warning and blocks exit, so at most one tip appears per
        // attempt. Only when all five are non-empty is the model persisted through
        // DbHelper.setData.
        if (experienceModel.getStartTime().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请选择开始时间！");
            return false;
        }
        if (experienceModel.getEndTime().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请选择结束时间！");
            return false;
        }
        if (experienceModel.getName().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请填写公司名称！");
            return false;
        }
        if (experienceModel.getPosition().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请填写职位！");
            return false;
        }
        if (experienceModel.getDes().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请填写工作描述！");
            return false;
        }
        DbHelper.setData(experienceModel);
        return true;
    }

    /**
     * Copies each model field into its TextView and shows the delete button; it is called only for
     * a record passed in the intent.
     */
    private void fillViews() {
        ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(experienceModel.getStartTime());
        ((TextView) findCachedViewById(ViewIds.tv_end_time)).setText(experienceModel.getEndTime());
        ((TextView) findCachedViewById(ViewIds.tv_name)).setText(experienceModel.getName());
        ((TextView) findCachedViewById(ViewIds.tv_position)).setText(experienceModel.getPosition());
        ((TextView) findCachedViewById(ViewIds.tv_work_des)).setText(experienceModel.getDes());

        ((QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_info_delete)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartDateChanged(int year, int month, int dayOfMonth) {
        // The month arrives 1-based: for month 3 and day 15 the text reads Y年3月15日, while the
        // Calendar receives index 2, which is March.
        experienceModel.setStartTime(year + "年" + month + "月" + dayOfMonth + "日");
        calendar.set(year, month - 1, dayOfMonth);
        // Only the start date sets timeInMillis; the end date is kept as text alone.
        experienceModel.setTimeInMillis(calendar.getTimeInMillis());

        ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(experienceModel.getStartTime());
    }

    @Override
    public void onEndDateChanged(int year, int month, int dayOfMonth) {
        experienceModel.setEndTime(year + "年" + month + "月" + dayOfMonth + "日");

        ((TextView) findCachedViewById(ViewIds.tv_end_time)).setText(experienceModel.getEndTime());
    }

    // Looks up views by id and caches them for later calls.
    public View findCachedViewById(int i) {
        // A null result from findViewById is stored as well, but get then returns null, so the
        // next call looks the view up again instead of serving the cached miss.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(i, view);
        return view;
    }

    public final void onBtnClick(final View v) {
        // The clicked view is matched against the cached views; a view that matches none of the
        // branches is ignored.
        if (Objects.equals(v, findCachedViewById(ViewIds.tv_start_time))) {
            // The stored date text is passed to the picker.
            showStartDatePicker(this.experienceModel.getStartTime());
        } else if (Objects.equals(v, findCachedViewById(ViewIds.tv_end_time))) {
            showEndDatePicker(this.experienceModel.getEndTime());
        } else if (Objects.equals(v, findCachedViewById(ViewIds.tv_name))) {
            // The number chooses which field showEditor binds the shared input panel to.
            showEditor(1);
        } else if (Objects.equals(v, findCachedViewById(ViewIds.tv_position))) {
            showEditor(2);
        } else if (Objects.equals(v, findCachedViewById(ViewIds.tv_work_des))) {
            showEditor(3);
        } else if (Objects.equals(v, findCachedViewById(ViewIds.qib_info_delete))) {
            confirmDelete(new AnyCallback() {
                @Override
                public final void onBack() {
                    // Deletes by the model's id, then reports RESULT_OK to the caller before
                    // closing.
                    DbHelper.INSTANCE.deleteExperience(ExperienceActivity.getExperienceModel(ExperienceActivity.this).getId());
                    ExperienceActivity.this.setResult(RESULT_OK);
                    ExperienceActivity.this.finish();
                }
            });
        }
    }

    // Opens the input panel: 1 edits the company name, 2 the position, 3 the work description.
    private final void showEditor(int index) {
        // The panel is shown and the keyboard raised before the branch, so this happens for any
        // index. Values other than 1 to 3 leave the text, hint and save listener from the previous
        // call in place, and for every index the cursor is finally moved to the end of the text.
        ConstraintLayout cl_info_input = (ConstraintLayout) findCachedViewById(ViewIds.cl_info_input);
        cl_info_input.setVisibility(View.VISIBLE);
        QMUIKeyboardHelper.showKeyboard((EditText) findCachedViewById(ViewIds.et_content), false);
        // Index 1 is handled in the last else and 2 in the inner else; the branch for 3 repeats
        // the show and keyboard calls already made above.
        if (index != 1) {
            if (index != 2) {
                if (index == 3) {
                    cl_info_input.setVisibility(View.VISIBLE);
                    QMUIKeyboardHelper.showKeyboard((EditText) findCachedViewById(ViewIds.et_content), false);
                    ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_work_des)).getText());
                    ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写工作描述");
                    ((QMUIAlphaTextView) findCachedViewById(ViewIds.qtv_input_save)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Each branch replaces the listener of the single save button, so a
                            // save always writes to the field whose editor was opened last.
                            experienceModel.setDes(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                            TextView textView = (TextView) findCachedViewById(ViewIds.tv_work_des);
                            textView.setText(experienceModel.getDes());
                            QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(ViewIds.cl_info_input);
                            constraintLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                EditText editText2 = (EditText) findCachedViewById(ViewIds.et_content);
                TextView textView = (TextView) findCachedViewById(ViewIds.tv_position);
                // Prefills the editor with the field's shown text, so saving unchanged input keeps
                // the value.
                editText2.setText(textView.getText());
                editText2.setHint("请填写职位");
                ((QMUIAlphaTextView) findCachedViewById(ViewIds.qtv_input_save)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        experienceModel.setPosition(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                        TextView textView2 = (TextView) findCachedViewById(ViewIds.tv_position);
                        textView2.setText(experienceModel.getPosition());
                        QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedViewById(ViewIds.cl_info_input);
                        constraintLayout2.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            EditText editText4 = (EditText) findCachedViewById(ViewIds.et_content);
            TextView textView2 = (TextView) findCachedViewById(ViewIds.tv_name);
            editText4.setText(textView2.getText());
            editText4.setHint("请填写公司名称");
            ((QMUIAlphaTextView) findCachedViewById(ViewIds.qtv_input_save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    experienceModel.setName(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    TextView textView3 = (TextView) findCachedViewById(ViewIds.tv_name);
                    textView3.setText(experienceModel.getName());
                    QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    ConstraintLayout constraintLayout3 = (ConstraintLayout) findCachedViewById(ViewIds.cl_info_input);
                    constraintLayout3.setVisibility(View.GONE);
                }
            });
        }
        ((EditText) findCachedViewById(ViewIds.et_content)).setSelection(((EditText) findCachedViewById(ViewIds.et_content)).length());
    }
}
