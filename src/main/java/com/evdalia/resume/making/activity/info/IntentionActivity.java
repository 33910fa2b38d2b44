/*
 * Edits and saves the user's job-intention entry: work type, minimum and maximum salary, position
 * and a province/city/county address. One IntentionModel is loaded from DbHelper in initView,
 * changed in place by the picker, the shared text editor and the area callback, and written back
 * only when canExit finds every required field filled. Each edit updates the model first and then
 * copies the value into its TextView, so screen and model stay in step. All views are found
 * through getCachedView, which remembers each lookup by id.
 */
package com.evdalia.resume.making.activity.info;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.IntentionModel;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.HashMap;
import java.util.Objects;

/**
 * 求职意向。
 */
public final class IntentionActivity extends InfoActivity {

    /**
     * The single model this screen edits; it is set in initView before any handler can use it, and
     * canExit saves exactly this object.
     */
    private IntentionModel intentionModel;

    /**
     * Built on first use in showWorkTypeDialog and then reused, so the picker keeps its setup
     * across openings.
     */
    private OptionPicker workTypeDialog;

    @SuppressLint("SetTextI18n")
    private void showIntentionInfo() {
        // Called only when a stored model exists, so a new entry keeps the layout's default texts.
        TextView tvType=(TextView)getCachedView(ViewIds.tv_type);
        tvType.setText(intentionModel.getType());
        TextView tvSalaryMin=(TextView)getCachedView(ViewIds.tv_salary_min);
        tvSalaryMin.setText(intentionModel.getSalaryMin());
        TextView tvSalaryMax=(TextView)getCachedView(ViewIds.tv_salary_max);
        tvSalaryMax.setText(intentionModel.getSalaryMax());
        TextView tvPosition=(TextView)getCachedView(ViewIds.tv_position);
        tvPosition.setText(intentionModel.getPosition());
        TextView tvAddress=(TextView)getCachedView(ViewIds.tv_address);
        // The address parts are joined with no separator, e.g. province "A", city "B", county "C"
        // show as "ABC".
        tvAddress.setText(new StringBuilder().append(intentionModel.getAddressProvince()).append(intentionModel.getAddressCity()).append(intentionModel.getAddressCounty()).toString());
    }

    /**
     * One editor panel (et_content plus btn_complete) serves three fields: 1 is minimum salary, 2
     * is maximum salary, 3 is position; any other value opens the panel without changing the
     * prefill or the button's listener.
     */
    private void showInputEditor(int inputType) {
        ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.VISIBLE);
        QMUIKeyboardHelper.showKeyboard(((EditText)getCachedView(ViewIds.et_content)),false);
        TextView btnComplete;
        View.OnClickListener listener;
        switch (inputType) {
            case 1:
                ((EditText)getCachedView(ViewIds.et_content)).setText(((TextView)getCachedView(ViewIds.tv_salary_min)).getText());
                ((EditText)getCachedView(ViewIds.et_content)).setHint("请填写最少期望薪资");
                // Each call replaces btn_complete's listener, so a tap always saves into the field
                // opened last.
                btnComplete=(QMUIAlphaTextView)getCachedView(ViewIds.btn_complete);
                listener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text is stored exactly as typed, empty included; empty values are caught
                        // later by canExit.
                        intentionModel.setSalaryMin(((EditText)getCachedView(ViewIds.et_content)).getText().toString());
                        TextView tvSalaryMin=(TextView)getCachedView(ViewIds.tv_salary_min);
                        tvSalaryMin.setText(intentionModel.getSalaryMin());
                        QMUIKeyboardHelper.hideKeyboard(((EditText)getCachedView(ViewIds.et_content)));
                        ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.GONE);
                    }
                };
                btnComplete.setOnClickListener(listener);
                break;
            case 2:
                ((EditText)getCachedView(ViewIds.et_content)).setText(((TextView)getCachedView(ViewIds.tv_salary_max)).getText());
                ((EditText)getCachedView(ViewIds.et_content)).setHint("请填写最多期望薪资");
                btnComplete=(QMUIAlphaTextView)getCachedView(ViewIds.btn_complete);
                listener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same save sequence as the minimum-salary case, writing to salaryMax
                        // instead.
                        intentionModel.setSalaryMax(((EditText)getCachedView(ViewIds.et_content)).getText().toString());
                        TextView tvSalaryMax=(TextView)getCachedView(ViewIds.tv_salary_max);
                        tvSalaryMax.setText(intentionModel.getSalaryMax());
                        QMUIKeyboardHelper.hideKeyboard(((EditText)getCachedView(ViewIds.et_content)));
                        ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.GONE);
                    }
                };
                btnComplete.setOnClickListener(listener);
                break;
            case 3:
                ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.VISIBLE);
                QMUIKeyboardHelper.showKeyboard(((EditText)getCachedView(ViewIds.et_content)),false);
                ((EditText)getCachedView(ViewIds.et_content)).setText(((TextView)getCachedView(ViewIds.tv_position)).getText());
                ((EditText)getCachedView(ViewIds.et_content)).setHint("请填写期望职位");
                btnComplete=(QMUIAlphaTextView)getCachedView(ViewIds.btn_complete);
                listener=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same save sequence, writing to position.
                        intentionModel.setPosition(((EditText)getCachedView(ViewIds.et_content)).getText().toString());
                        TextView tvPosition=(TextView)getCachedView(ViewIds.tv_position);
                        tvPosition.setText(intentionModel.getPosition());
                        QMUIKeyboardHelper.hideKeyboard(((EditText)getCachedView(ViewIds.et_content)));
                        ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.GONE);
                    }
                };
                btnComplete.setOnClickListener(listener);
                break;
        }
        ((EditText)getCachedView(ViewIds.et_content)).setSelection(((EditText)getCachedView(ViewIds.et_content)).length());
    }

    private void showWorkTypeDialog() {
        if (workTypeDialog==null){
            // The three labels offered as work types; whichever is picked is stored in the model
            // as the type.
            String[] workTypes=new String[]{"全职","兼职","实习"};
            workTypeDialog=new OptionPicker(this);
            workTypeDialog.setTitle("工作类型");
            workTypeDialog.setData(workTypes);
            workTypeDialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int position, Object tag) {
                    // The tag is the picked item, and its string form becomes the type shown in
                    // tv_type.
                    intentionModel.setType(tag.toString());
                    TextView tvType=(TextView)getCachedView(ViewIds.tv_type);
                    tvType.setText(intentionModel.getType());
                }
            });
        }
        // Skips the call if the picker is already open, so repeated taps do not show it twice.
        if (!workTypeDialog.isShowing()){
            // Preselects the stored type only when one exists; this needs getType to return
            // non-null.
            if (intentionModel.getType().length()>0){
                workTypeDialog.setDefaultValue(intentionModel.getType());
            }
            workTypeDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_intention;
    }

    @Override
    protected void initView() {
        initTopBar((QMUITopBarLayout) getCachedView(ViewIds.topBar), "求职意向");
        // The callback passed in hides the input panel.
        checkAdThen(new AnyCallback() {
            @Override
            public void onBack() {
                ((ConstraintLayout) getCachedView(ViewIds.cl_info_input)).setVisibility(View.GONE);
            }
        });
        // A null result means nothing is stored yet, so editing starts from a fresh model.
        IntentionModel model = DbHelper.INSTANCE.getIntention();
        if (model == null) {
            intentionModel = new IntentionModel();
        } else {
            intentionModel = model;
            showIntentionInfo();
        }
        loadBannerAd((FrameLayout)getCachedView(ViewIds.fl_banner));
    }

    @Override
    public boolean canExit() {
        // Fields are checked in screen order and the first empty one shows its warning and blocks
        // exit; of the address only the province is checked. Every getter here must return
        // non-null, since length() is called on it.
        if (intentionModel.getType().length() == 0) {
            showWarningTip(getCachedView(ViewIds.topBar), "请选择工作类型！");
            return false;
        } else if (intentionModel.getSalaryMin().length() == 0) {
            showWarningTip(getCachedView(ViewIds.topBar), "请填写最少期望薪资！");
            return false;
        } else if (intentionModel.getSalaryMax().length() == 0) {
            showWarningTip(getCachedView(ViewIds.topBar), "请填写最多期望薪资！");
            return false;
        } else if (intentionModel.getPosition().length() == 0) {
            showWarningTip(getCachedView(ViewIds.topBar), "请填写期望职位！");
            return false;
        } else if (intentionModel.getAddressProvince().length() == 0) {
            showWarningTip(getCachedView(ViewIds.topBar), "请选择期望地址！");
            return false;
        } else {
            // Saving happens only on this branch, so leaving the screen while it is incomplete
            // writes nothing here.
            DbHelper.setData(intentionModel);
            return true;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onAreaSelected(String province, String city, String county) {
        // All three address parts are replaced together, so a new selection never keeps a stale
        // city or county.
        intentionModel.setAddressProvince(province);
        intentionModel.setAddressCity(city);
        intentionModel.setAddressCounty(county);
        TextView tvAddress=(TextView)getCachedView(ViewIds.tv_address);
        tvAddress.setText(new StringBuilder().append(intentionModel.getAddressProvince()).append(intentionModel.getAddressCity()).append(intentionModel.getAddressCounty()).toString());
    }

    public final void onBtnClick(View view) {
        // Dispatches by view identity against the cached views; a view matching none of them does
        // nothing.
        if (Objects.equals(view, getCachedView(ViewIds.tv_type))) {
            showWorkTypeDialog();
        } else if (Objects.equals(view, getCachedView(ViewIds.tv_salary_min))) {
            showInputEditor(1);
        } else if (Objects.equals(view, getCachedView(ViewIds.tv_salary_max))) {
            showInputEditor(2);
        } else if (Objects.equals(view, getCachedView(ViewIds.tv_position))) {
            showInputEditor(3);
        } else if (Objects.equals(view, getCachedView(ViewIds.tv_address))) {
            // The current address is passed in so the picker can open on the stored selection.
            showAreaPicker("期望地址",intentionModel.getAddressProvince(),intentionModel.getAddressCity(),intentionModel.getAddressCounty());
        }
    }

    private HashMap viewCache;

    /**
     * Memoizes findViewById per id in a map that is created lazily on the first call; a miss looks
     * the view up and stores the result under that id.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        final View cacheView = (View) viewCache.get(id);
        View retView = cacheView;
        if (cacheView == null) {
            retView = findViewById(id);
            viewCache.put(id, retView);
        }
        return retView;
    }
}
