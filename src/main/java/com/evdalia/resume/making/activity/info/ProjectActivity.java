/*
 * Edits one project-experience record held in projectModel. If the intent carries a model, it is
 * shown for editing; otherwise a blank one is created. Date pickers and a shared text-input panel
 * write each field into the model and mirror it onto its TextView. canExit requires start time,
 * end time, name, role and description to be non-empty before handing the model to
 * DbHelper.setData. The delete button, revealed only when editing, removes the record by id, sets
 * RESULT_OK and finishes.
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
import com.evdalia.resume.making.entity.ProjectModel;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Calendar;
import java.util.HashMap;

//项目经验
public final class ProjectActivity extends InfoActivity {

    /**
     * Assigned in initView, either from the intent or as a new instance; the other methods
     * dereference it without a null check.
     */
    private ProjectModel projectModel;

    /**
     * Reused on every start-date change, only to derive the start date's millisecond value.
     */
    private final Calendar calendar = Calendar.getInstance();//日历

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_info_project;
    }

    @Override
    protected final void initView() {
        QMUITopBarLayout topBarLayout = (QMUITopBarLayout) findViewCached(ViewIds.topBar);
        initTopBar(topBarLayout, "项目经验");

        // The callback only hides the input panel cl_info_input; when checkAdThen invokes it is
        // decided outside this class.
        checkAdThen(new AnyCallback() {
            @Override
            public void onBack() {
                ConstraintLayout clInfoInput = (ConstraintLayout)ProjectActivity.this.findViewCached(ViewIds.cl_info_input);
                clInfoInput.setVisibility(View.GONE);
            }
        });


        // Editing is signalled by a ProjectModel parcelable under the key "ProjectModel"; without
        // that extra the result is null and a new record is started.
        projectModel = (ProjectModel) getIntent().getParcelableExtra("ProjectModel");
        if (null == projectModel) {//新建
            projectModel = new ProjectModel();
        } else {//编辑
            // populateViews also makes the delete button visible, so delete is offered only for a
            // record passed in.
            populateViews();
        }
        loadBannerAd((FrameLayout) findViewCached(ViewIds.fl_banner));
    }

    @Override
    public final boolean canExit() {
        //信息检测
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewCached(ViewIds.topBar);
        // Checks run in a fixed order: start, end, name, role, description. Only the first empty
        // field is reported, and the method stops there.
        if (projectModel.getStartTime().length() == 0) {
            this.showWarningTip(topBar, "请选择开始时间！");
            return false;
        }
        if (projectModel.getEndTime().length() == 0) {
            this.showWarningTip(topBar, "请选择结束时间！");
            return false;
        }
        if (projectModel.getName().length() == 0) {
            this.showWarningTip(topBar, "请填写项目名称！");
            return false;
        }
        if (projectModel.getRole().length() == 0) {
            this.showWarningTip(topBar, "请填写项目角色！");
            return false;
        }
        if (projectModel.getDes().length() == 0) {
            this.showWarningTip(topBar, "请填写项目描述！");
            return false;
        }

        // Persisted only after all five checks pass.
        DbHelper.setData(projectModel);
        return true;
    }

    @Override
    public final void onEndDateChanged(final int year, final int month, final int day) {
        // The month is concatenated exactly as received, with no zero padding. Unlike the start
        // date, the end date sets no millisecond value.
        projectModel.setEndTime(year + "年" + month + "月" + day + "日");

        TextView tvEndTime = (TextView) findViewCached(ViewIds.tv_end_time);
        tvEndTime.setText(projectModel.getEndTime());
    }

    @Override
    public final void onStartDateChanged(final int year, final int month, final int day) {
        projectModel.setStartTime(year + "年" + month + "月" + day + "日");

        // Calendar months are zero-based while the displayed text uses month as given, so month
        // arrives one-based (5 becomes 4 here). set leaves the hour, minute and second fields as
        // they were when the Calendar was created, so the stored millis carry that time of day.
        calendar.set(year, month - 1, day);
        // Only the start date updates timeInMillis.
        projectModel.setTimeInMillis(calendar.getTimeInMillis());

        TextView tvStartTime = (TextView) findViewCached(ViewIds.tv_start_time);
        tvStartTime.setText(projectModel.getStartTime());
    }

    /**
     * Copies every field into its view. It runs only on the edit branch of initView, so a new
     * record starts with the layout's default texts.
     */
    private final void populateViews() {
        TextView tvStartTime = (TextView) findViewCached(ViewIds.tv_start_time);
        tvStartTime.setText(projectModel.getStartTime());

        TextView tvEndTime = (TextView) findViewCached(ViewIds.tv_end_time);
        tvEndTime.setText(projectModel.getEndTime());

        TextView tvName = (TextView) findViewCached(ViewIds.tv_name);
        tvName.setText(projectModel.getName());

        TextView tvProjectRole = (TextView) findViewCached(ViewIds.tv_project_role);
        tvProjectRole.setText(projectModel.getRole());

        TextView tvProjectDes = (TextView) findViewCached(ViewIds.tv_project_des);
        tvProjectDes.setText(projectModel.getDes());

        QMUIAlphaImageButton btnDelete = (QMUIAlphaImageButton) findViewCached(ViewIds.qib_info_delete);
        btnDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches by comparing v by identity with the cached views; any other view does nothing.
     * The pickers receive the currently stored text for that date.
     */
    public final void onBtnClick(final View v) {
        if (v == (TextView) findViewCached(ViewIds.tv_start_time)) {//开始日期
            showStartDatePicker(projectModel.getStartTime());
        } else if (v == (TextView) findViewCached(ViewIds.tv_end_time)) {//结束日期
            showEndDatePicker(projectModel.getEndTime());
        } else if (v == (TextView) findViewCached(ViewIds.tv_name)) {//项目名称
            // Type codes 1, 2 and 3 select name, role and description in showInputPanel's switch.
            showInputPanel(1);
        }  else if (v == (TextView) findViewCached(ViewIds.tv_project_role)) {//项目角色
            showInputPanel(2);
        } else if (v == (TextView) findViewCached(ViewIds.tv_project_des)) {//项目描述
            showInputPanel(3);
        } else if (v == (QMUIAlphaImageButton) findViewCached(ViewIds.qib_info_delete)) {//删除
            // The record is deleted only once confirmDelete invokes this callback.
            confirmDelete(new AnyCallback() {
                @Override
                public void onBack() {
                    //删除项目
                    DbHelper.INSTANCE.deleteProject(projectModel.getId());
                    // RESULT_OK is set before finish so the launching screen receives it.
                    ProjectActivity.this.setResult(RESULT_OK);
                    //结束
                    ProjectActivity.this.finish();
                }
            });
        }
    }

    /**
     * One panel, one EditText and one save button serve all three fields. Each call replaces the
     * save button's listener, so a save writes only to the field opened last.
     */
    private final void showInputPanel(final int type) {
        ConstraintLayout clInfoInput = (ConstraintLayout)findViewCached(ViewIds.cl_info_input);
        clInfoInput.setVisibility(View.VISIBLE);

        QMUIKeyboardHelper.showKeyboard((EditText) findViewCached(ViewIds.et_content), false);
        switch (type) {
            case 1://名称
                EditText etContent = (EditText) findViewCached(ViewIds.et_content);
                TextView tvName = (TextView) this.findViewCached(ViewIds.tv_name);
                // Prefills from the displayed TextView rather than the model; the two agree
                // because every save updates both.
                etContent.setText(tvName.getText());

                etContent.setHint("请填写项目名称");

                QMUIAlphaTextView btnSave1 = (QMUIAlphaTextView) findViewCached(ViewIds.qtv_input_save);// 保存
                btnSave1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is stored untrimmed, so input made only of spaces passes
                        // canExit's length check.
                        projectModel.setName(((EditText) findViewCached(ViewIds.et_content)).getText().toString());

                        TextView tv_name = (TextView) findViewCached(ViewIds.tv_name);
                        tv_name.setText(projectModel.getName());

                        QMUIKeyboardHelper.hideKeyboard((EditText) findViewCached(ViewIds.et_content));
                        ConstraintLayout cl_info_input = (ConstraintLayout)findViewCached(ViewIds.cl_info_input);
                        cl_info_input.setVisibility(View.GONE);
                    }
                });
                break;
            case 2://角色
                EditText etContent1 = (EditText) findViewCached(ViewIds.et_content);
                TextView tvRole = (TextView) this.findViewCached(ViewIds.tv_project_role);
                etContent1.setText(tvRole.getText());

                etContent1.setHint("请填写项目角色");

                QMUIAlphaTextView btnSave2 = (QMUIAlphaTextView) findViewCached(ViewIds.qtv_input_save);// 保存
                btnSave2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        projectModel.setRole(((EditText) findViewCached(ViewIds.et_content)).getText().toString());

                        TextView tv_project_role = (TextView) findViewCached(ViewIds.tv_project_role);
                        tv_project_role.setText(projectModel.getRole());

                        QMUIKeyboardHelper.hideKeyboard((EditText) findViewCached(ViewIds.et_content));
                        ConstraintLayout cl_info_input = (ConstraintLayout)findViewCached(ViewIds.cl_info_input);
                        cl_info_input.setVisibility(View.GONE);
                    }
                });
                break;
            case 3://描述
                clInfoInput.setVisibility(View.VISIBLE);
                QMUIKeyboardHelper.showKeyboard((EditText) findViewCached(ViewIds.et_content), false);

                EditText etContent2 = (EditText) findViewCached(ViewIds.et_content);
                TextView tvDes = (TextView) this.findViewCached(ViewIds.tv_project_des);
                etContent2.setText(tvDes.getText());

                etContent2.setHint("请填写项目描述");

                QMUIAlphaTextView btnSave3 = (QMUIAlphaTextView) findViewCached(ViewIds.qtv_input_save);// 保存
                btnSave3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        projectModel.setDes(((EditText) findViewCached(ViewIds.et_content)).getText().toString());

                        TextView tv_project_des = (TextView) findViewCached(ViewIds.tv_project_des);
                        tv_project_des.setText(projectModel.getDes());

                        QMUIKeyboardHelper.hideKeyboard((EditText) findViewCached(ViewIds.et_content));
                        ConstraintLayout cl_info_input = (ConstraintLayout)findViewCached(ViewIds.cl_info_input);
                        cl_info_input.setVisibility(View.GONE);
                    }
                });
                break;
        }

        // Runs after the switch for every type and puts the cursor at the end of the prefilled
        // text.
        EditText etContent3 = (EditText) findViewCached(ViewIds.et_content);
        etContent3.setSelection(etContent3.length());
    }
    /**
     * Raw map from Integer id to View, created on first use. A null from findViewById is stored,
     * but because get then returns null again, the lookup is retried on each later call.
     */
    private HashMap viewCache;
    public View findViewCached(int id) {
        if (null == viewCache) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (null == view) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
