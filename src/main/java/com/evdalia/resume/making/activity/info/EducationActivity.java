/*
 * Edits one education entry of a resume. The screen starts from a model passed in the launching
 * intent, or from an empty one, and every edit is written straight into the shared educationModel
 * field. Taps go through onBtnClick, which opens date pickers for the two dates or a shared
 * text-input panel for school name, education and major. The picker callbacks and the panel's
 * confirm listener update both the model and the matching label. canExit checks that all five
 * fields are filled before saving through DbHelper, and the delete button removes the stored entry
 * by id and finishes with RESULT_OK.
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
import com.evdalia.resume.making.entity.EducationModel;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Relies on InfoActivity for the top bar, ads, date pickers and dialogs it calls. educationModel
 * must be assigned in initView before any click or date callback runs, since those use it without
 * a null check.
 */
public final class EducationActivity extends InfoActivity {

    /**
     * Reads the field at call time, so listeners created earlier see whatever model is current
     * when they fire.
     */
    public static final /* synthetic */ EducationModel access$getEducationModel$p(EducationActivity educationActivity) {
        return educationActivity.educationModel;
    }

    /**
     * Copies the five model fields into their labels; initView calls it only after educationModel
     * has been assigned from the intent.
     */
    private final void fillViews() {
        TextView tv_start_time = (TextView) findCachedView(ViewIds.tv_start_time);
        tv_start_time.setText(this.educationModel.getStartTime());
        TextView tv_end_time = (TextView) findCachedView(ViewIds.tv_end_time);
        tv_end_time.setText(this.educationModel.getEndTime());
        TextView tv_name = (TextView) findCachedView(ViewIds.tv_name);
        tv_name.setText(this.educationModel.getName());
        TextView tv_education = (TextView) findCachedView(ViewIds.tv_education);
        tv_education.setText(this.educationModel.getEducation());
        TextView tv_major = (TextView) findCachedView(ViewIds.tv_major);
        tv_major.setText(this.educationModel.getMajor());
        QMUIAlphaImageButton qib_info_delete = (QMUIAlphaImageButton) findCachedView(ViewIds.qib_info_delete);
        // The delete button is shown only when an existing model was passed in,
        // because fillViews is called only from that path.
        qib_info_delete.setVisibility(View.VISIBLE);
    }

    // 1 = school name, 2 = education, 3 = major
    private final void showInputField(int type) {
        // The input panel and its single et_content field serve all three text fields; only the
        // prefill, the hint and the confirm listener change per type.
        ConstraintLayout cl_info_input = (ConstraintLayout) findCachedView(ViewIds.cl_info_input);
        cl_info_input.setVisibility(View.VISIBLE);
        QMUIKeyboardHelper.showKeyboard((EditText) findCachedView(ViewIds.et_content), false);
        if (type == 1) {
            EditText et_content = (EditText) findCachedView(ViewIds.et_content);
            TextView tv_name = (TextView) findCachedView(ViewIds.tv_name);
            // Prefills from the label rather than the model, so the panel shows the value last
            // confirmed or loaded.
            et_content.setText(tv_name.getText());
            et_content.setHint("请填写学校名称");
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_confirm)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Each call replaces the previous listener on qtv_confirm, so only the field
                    // that opened the panel is written. The text is stored as typed, and an empty
                    // string is accepted here but later rejected by canExit.
                    EducationModel access$getEducationModel$p = EducationActivity.access$getEducationModel$p(EducationActivity.this);
                    EditText et_content = (EditText) EducationActivity.this.findCachedView(ViewIds.et_content);
                    access$getEducationModel$p.setName(et_content.getText().toString());
                    TextView tv_name = (TextView) EducationActivity.this.findCachedView(ViewIds.tv_name);
                    tv_name.setText(EducationActivity.access$getEducationModel$p(EducationActivity.this).getName());
                    QMUIKeyboardHelper.hideKeyboard((EditText) EducationActivity.this.findCachedView(ViewIds.et_content));
                    ConstraintLayout cl_info_input = (ConstraintLayout) EducationActivity.this.findCachedView(ViewIds.cl_info_input);
                    // Hides the panel after the value is applied.
                    cl_info_input.setVisibility(View.GONE);
                }
            });
        } else if (type != 2) {
            // Reached for any type other than 1 or 2. When it is not 3 either, the panel still
            // opens but keeps its previous text, hint and confirm listener.
            if (type == 3) {
                cl_info_input.setVisibility(View.VISIBLE);
                QMUIKeyboardHelper.showKeyboard((EditText) findCachedView(ViewIds.et_content), false);
                EditText et_content3 = (EditText) findCachedView(ViewIds.et_content);
                TextView tv_major = (TextView) findCachedView(ViewIds.tv_major);
                et_content3.setText(tv_major.getText());
                et_content3.setHint("请填写专业");
                ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_confirm)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View view) {
                        EducationModel access$getEducationModel$p = EducationActivity.access$getEducationModel$p(EducationActivity.this);
                        EditText et_content = (EditText) EducationActivity.this.findCachedView(ViewIds.et_content);
                        access$getEducationModel$p.setMajor(et_content.getText().toString());
                        TextView tv_major = (TextView) EducationActivity.this.findCachedView(ViewIds.tv_major);
                        tv_major.setText(EducationActivity.access$getEducationModel$p(EducationActivity.this).getMajor());
                        QMUIKeyboardHelper.hideKeyboard((EditText) EducationActivity.this.findCachedView(ViewIds.et_content));
                        ConstraintLayout cl_info_input = (ConstraintLayout) EducationActivity.this.findCachedView(ViewIds.cl_info_input);
                        cl_info_input.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Type 2 fills the panel from the education label and writes back through
            // setEducation.
            EditText et_content5 = (EditText) findCachedView(ViewIds.et_content);
            TextView tv_education = (TextView) findCachedView(ViewIds.tv_education);
            et_content5.setText(tv_education.getText());
            et_content5.setHint("请填写学历");
            ((QMUIAlphaTextView) findCachedView(ViewIds.qtv_confirm)).setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    EducationModel access$getEducationModel$p = EducationActivity.access$getEducationModel$p(EducationActivity.this);
                    EditText et_content = (EditText) EducationActivity.this.findCachedView(ViewIds.et_content);
                    access$getEducationModel$p.setEducation(et_content.getText().toString());
                    TextView tv_education = (TextView) EducationActivity.this.findCachedView(ViewIds.tv_education);
                    tv_education.setText(EducationActivity.access$getEducationModel$p(EducationActivity.this).getEducation());
                    QMUIKeyboardHelper.hideKeyboard((EditText) EducationActivity.this.findCachedView(ViewIds.et_content));
                    ConstraintLayout cl_info_input = (ConstraintLayout) EducationActivity.this.findCachedView(ViewIds.cl_info_input);
                    cl_info_input.setVisibility(View.GONE);
                }
            });
        }
        // Runs after every branch so the cursor lands after the prefilled text, for example at
        // position 5 for a five-character value.
        EditText et_content7 = (EditText) findCachedView(ViewIds.et_content);
        et_content7.setSelection(et_content7.length());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_education;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedView(ViewIds.topBar);
        initTopBar(topBar, "教育背景");
        // The callback given to checkAdThen only hides the input panel when InfoActivity invokes
        // it.
        checkAdThen(new AnyCallback() {

            @Override
            public final void onBack() {
                ConstraintLayout cl_info_input = (ConstraintLayout) EducationActivity.this.findCachedView(ViewIds.cl_info_input);
                cl_info_input.setVisibility(View.GONE);
            }
        });
        // A missing extra means a new entry: a fresh model is used and fillViews is skipped, so
        // the labels and the delete button keep their layout state.
        EducationModel educationModel2 = (EducationModel) getIntent().getParcelableExtra("EducationModel");
        if (educationModel2 == null) {
            this.educationModel = new EducationModel();
        } else {
            this.educationModel = educationModel2;
            fillViews();
        }
        loadBannerAd((FrameLayout) findCachedView(ViewIds.fl_banner));
    }

    @Override
    public boolean canExit() {
        // Checks run in screen order and stop at the first empty field, showing one warning. For
        // example, with both dates set but no school name, only the school warning appears and
        // nothing is saved. The length calls assume the getters return non-null strings.
        if (this.educationModel.getStartTime().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请选择入学时间！");
            return false;
        } else if (this.educationModel.getEndTime().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请选择毕业时间！");
            return false;
        } else if (this.educationModel.getName().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请填写学校名称！");
            return false;
        } else if (this.educationModel.getEducation().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请填写学历！");
            return false;
        } else if (this.educationModel.getMajor().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedView(ViewIds.topBar), "请填写专业！");
            return false;
        } else {
            // Saving happens only on this path, once all five fields are non-empty. Returning true
            // tells the caller that exit may proceed.
            DbHelper.setData(this.educationModel);
            return true;
        }
    }

    @Override
    public void onEndDateChanged(int year, int month, int day) {
        // Stores the end date as display text only; unlike the start date, no millisecond value is
        // recorded.
        this.educationModel.setEndTime(year + "年" + month + "月" + day + "日");
        TextView tv_end_time = (TextView) findCachedView(ViewIds.tv_end_time);
        tv_end_time.setText(this.educationModel.getEndTime());
    }

    @Override
    public void onStartDateChanged(int year, int month, int day) {
        // month arrives 1-based, as the month - 1 passed to Calendar shows. For example, 2018, 9,
        // 1 produces text containing 9 and sets Calendar month index 8.
        this.educationModel.setStartTime(year + "年" + month + "月" + day + "日");
        // set changes only the year, month and day. Hour, minute and second keep the values the
        // shared calendar got at creation, so they are included in the stored millis.
        this.calendar.set(year, month - 1, day);
        this.educationModel.setTimeInMillis(this.calendar.getTimeInMillis());
        TextView tv_start_time = (TextView) findCachedView(ViewIds.tv_start_time);
        tv_start_time.setText(this.educationModel.getStartTime());
    }

    private final Calendar calendar = Calendar.getInstance();
    private EducationModel educationModel;

    private HashMap viewCache;

    /**
     * Creates the map lazily and remembers each id's view. A null result is stored too, but get
     * then returns null, so the lookup is repeated on the next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void onBtnClick(View v) {
        // Compares v against each cached view in turn; a view that matches none of them does
        // nothing.
        if (v.equals((TextView) findCachedView(ViewIds.tv_start_time))) {
            showStartDatePickerDialog(this.educationModel.getStartTime(), "入学时间");
        } else if (v.equals((TextView) findCachedView(ViewIds.tv_end_time))) {
            showEndDatePickerDialog(this.educationModel.getEndTime(), "毕业时间");
        } else if (v.equals((TextView) findCachedView(ViewIds.tv_name))) {
            showInputField(1);
        } else if (v.equals((TextView) findCachedView(ViewIds.tv_education))) {
            showInputField(2);
        } else if (v.equals((TextView) findCachedView(ViewIds.tv_major))) {
            showInputField(3);
        } else if (v.equals((QMUIAlphaImageButton) findCachedView(ViewIds.qib_info_delete))) {
            // The delete button becomes visible only through fillViews, so this branch serves only
            // entries loaded from the intent.
            confirmDelete(new AnyCallback() {

                @Override
                public final void onBack() {
                    // Deletes by the model's id, then sets RESULT_OK before finish so the result
                    // reaches the launching activity.
                    DbHelper.INSTANCE.deleteEducation(EducationActivity.access$getEducationModel$p(EducationActivity.this).getId());
                    EducationActivity.this.setResult(RESULT_OK);
                    EducationActivity.this.finish();
                }
            });
        }
    }
}
