/*
 * Edits one honor or certificate record with two fields: a name typed into the shared input panel
 * and a grant date chosen in a picker. The model comes from the intent or starts new. Each edit
 * updates honorModel and then its TextView, and canExit validates and saves that model. The
 * panel's save button is handled inside onBtnClick rather than by a listener set per field, and
 * views come from findCachedViewById, which keeps them in viewCache.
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
import com.evdalia.resume.making.entity.HonorModel;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

public final class HonorActivity extends InfoActivity {

    private HonorModel honorModel;

    private final Calendar calendar = Calendar.getInstance();
    private HashMap viewCache;

    public static final HonorModel getHonorModel(HonorActivity activity) {
        return activity.honorModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_honor;
    }

    @Override
    protected void initView() {
        initTopBar((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "荣誉/证书");
        checkAdThen(new AnyCallback() {
            @Override
            public void onBack() {
                ((ConstraintLayout) findCachedViewById(ViewIds.cl_info_input)).setVisibility(View.GONE);
            }
        });
        // A passed HonorModel has its name and date shown and the delete button revealed;
        // otherwise a new model is used and delete stays hidden.
        if ((honorModel = getIntent().getParcelableExtra("HonorModel")) == null) {
            honorModel = new HonorModel();
        } else {
            ((TextView) findCachedViewById(ViewIds.tv_name)).setText(honorModel.getName());
            ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(honorModel.getStartTime());

            ((QMUIAlphaImageButton) findCachedViewById(ViewIds.qib_info_delete)).setVisibility(View.VISIBLE);
        }
        loadBannerAd((FrameLayout) findCachedViewById(ViewIds.fl_ad_banner));
    }

    @Override
    public boolean canExit() {
        // The name is checked before the grant date; the first empty one warns and blocks exit,
        // and only a complete model reaches DbHelper.setData.
        if (honorModel.getName().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请填写证书名称！");
            return false;
        }
        if (honorModel.getStartTime().length() == 0) {
            showWarningTip((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "请选择授予时间！");
            return false;
        }
        DbHelper.setData(honorModel);
        return true;
    }

    @Override
    public void onStartDateChanged(int year, int month, int dayOfMonth) {
        // The parent handler runs first. The month is 1-based here, so the Calendar receives month
        // minus one, and the stored millis keep the time of day from when calendar was created.
        super.onStartDateChanged(year, month, dayOfMonth);
        honorModel.setStartTime(year + "年" + month + "月" + dayOfMonth + "日");
        calendar.set(year, month - 1, dayOfMonth);
        honorModel.setTimeInMillis(calendar.getTimeInMillis());

        ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(honorModel.getStartTime());
    }

    // Looks up views by id and caches them for later calls.
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A missed lookup is cached as null but never served from the cache, so it is retried on
        // the next call.
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(i, view);
        return view;
    }

    public final void onBtnClick(final View view) {
        if (Objects.equals(view, findCachedViewById(ViewIds.tv_name))) {
            ((ConstraintLayout) findCachedViewById(ViewIds.cl_info_input)).setVisibility(View.VISIBLE);
            ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_name)).getText());
            ((EditText) findCachedViewById(ViewIds.et_content)).setSelection(((EditText) findCachedViewById(ViewIds.et_content)).length());
            // The panel is filled with the current name and the cursor placed after it before the
            // keyboard opens.
            QMUIKeyboardHelper.showKeyboard((EditText) findCachedViewById(ViewIds.et_content), false);
        } else if (Objects.equals(view, findCachedViewById(ViewIds.tv_start_time))) {
            // Passes the grant-time label along with the stored date text.
            showStartDatePickerDialog(honorModel.getStartTime(), "授予时间");
        } else if (Objects.equals(view, findCachedViewById(ViewIds.qib_info_delete))) {
            confirmDelete(new AnyCallback() {
                @Override
                public final void onBack() {
                    // Removes the record by id, then returns RESULT_OK and closes.
                    DbHelper.INSTANCE.deleteHonor(HonorActivity.getHonorModel(HonorActivity.this).getId());
                    HonorActivity.this.setResult(RESULT_OK);
                    HonorActivity.this.finish();
                }
            });
        } else if (Objects.equals(view, findCachedViewById(ViewIds.qtv_input_save))) {
            // Only the name uses the input panel, so its save always writes the name.
            honorModel.setName(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
            ((TextView) findCachedViewById(ViewIds.tv_name)).setText(honorModel.getName());
            QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
            ((ConstraintLayout) findCachedViewById(ViewIds.cl_info_input)).setVisibility(View.GONE);
        }
    }
}
