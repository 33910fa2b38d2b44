/*
 * Runs the screen where the user edits the basic section of a resume and keeps all edits in one
 * BasicModel until leaving. initView loads the stored model, or starts an empty one, and copies
 * its values into the row views. Each row click goes through onBtnClick to a text panel, a wheel
 * picker, an area picker or the portrait picker. Each confirm handler writes the chosen value into
 * the model and then into the matching view. canExit checks the required fields in a fixed order
 * and saves the model only when all of them are filled.
 */
package com.evdalia.resume.making.activity.info;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdalia.resume.making.App;
import com.evdalia.resume.making.R;
import com.evdalia.resume.making.ViewIds;
import com.evdalia.resume.making.activity.PickerMediaActivity;
import com.evdalia.resume.making.entity.BasicModel;
import com.evdalia.resume.making.entity.DbHelper;
import com.evdalia.resume.making.entity.MediaModel;
import com.evdalia.resume.making.options.ResumeOptions;
import com.evdalia.resume.making.view.AnyCallback;
import com.evdalia.resume.making.view.PickerMediaListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Every screen element is reached through findCachedViewById, so each view id is looked up once
 * per activity and then read from viewCache.
 */
@SuppressLint("SetTextI18n")
public final class BasicActivity extends InfoActivity {

    /**
     * The birth picker and the five option pickers below are built on first use and then reused.
     * Their listeners are attached only once, at that point.
     */
    private DatePicker bornPicker;
    private OptionPicker startTimePicker;
    private OptionPicker politicDialog;
    private OptionPicker nationDialog;
    private OptionPicker maritalDialog;
    private OptionPicker jobStatusDialog;
    /**
     * Maps view ids to views. It is created lazily on the first lookup.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The single model that every handler edits. It is assigned in initView before any click can
     * reach it, and canExit persists it.
     */
    private BasicModel basicModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_basic;
    }

    /**
     * Sets up the top bar and the ad hooks, then picks the model to edit, either the stored record
     * or a new one.
     */
    @Override
    protected void initView() {
        initTopBar((QMUITopBarLayout) findCachedViewById(ViewIds.topBar), "基本信息");
        // The callback's onBack hides the shared text input panel, so a pending text edit is
        // dropped without calling its confirm listener.
        checkAdThen(new AnyCallback() {
            @Override
            public void onBack() {
                findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
            }
        });
        BasicModel basic = DbHelper.INSTANCE.getBasic();
        // With no stored record, the model starts empty. Only the male option is highlighted; the
        // model's own sex value is left as BasicModel initializes it.
        if (basic == null) {
            basicModel = new BasicModel();
            findCachedViewById(ViewIds.tv_sex_man).setSelected(true);
        } else {
            basicModel = basic;
            // refreshViews must run after basicModel is set, because it reads every field from it.
            refreshViews();
        }
        loadBannerAd((FrameLayout) findCachedViewById(ViewIds.fl_banner));
    }

    /**
     * Copies every model field into its row view. Multi-part places are joined with no separator,
     * so a province P and a city C show as "PC".
     */
    @SuppressLint("SetTextI18n")
    private void refreshViews() {
        // The portrait loads only when a path is stored and that file still exists. Otherwise the
        // image view keeps the image it already has.
        if (!basicModel.getPortrait().isEmpty()) {
            String portrait = basicModel.getPortrait();
            File portraitFile = new File(portrait);
            if (portraitFile.exists()) {
                Glide.with(this)
                        .load(basicModel.getPortrait())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.ic_info_portrait)
                        .into((ImageView) findCachedViewById(ViewIds.iv_portrait));
            }
        }
        ((TextView) findCachedViewById(ViewIds.tv_name)).setText(basicModel.getName());
        // A sex value of 1 selects the male option. Any other value, including one never set,
        // selects the female option.
        TextView sex = basicModel.getSex() == 1
                ? (TextView) findCachedViewById(ViewIds.tv_sex_man)
                : (TextView) findCachedViewById(ViewIds.tv_sex_woman);
        sex.setSelected(true);
        ((TextView) findCachedViewById(ViewIds.tv_native_place)).setText(basicModel.getNativePlaceProvince() + basicModel.getNativePlaceCity());
        ((TextView) findCachedViewById(ViewIds.tv_born)).setText(basicModel.getBorn());
        ((TextView) findCachedViewById(ViewIds.tv_location)).setText(basicModel.getLocationProvince() + basicModel.getLocationCity() + basicModel.getLocationCounty());
        ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(basicModel.getStartTime());
        ((TextView) findCachedViewById(ViewIds.tv_contact)).setText(basicModel.getContact());
        ((TextView) findCachedViewById(ViewIds.tv_email)).setText(basicModel.getEmail());
        ((TextView) findCachedViewById(ViewIds.tv_job_status)).setText(basicModel.getJobStatus());
        ((TextView) findCachedViewById(ViewIds.tv_qq)).setText(basicModel.getQq());
        ((TextView) findCachedViewById(ViewIds.tv_wechat)).setText(basicModel.getWechat());
        ((TextView) findCachedViewById(ViewIds.tv_marital_stauts)).setText(basicModel.getMaritalStauts());
        ((TextView) findCachedViewById(ViewIds.tv_politic_countenance)).setText(basicModel.getPoliticCountenance());
        ((TextView) findCachedViewById(ViewIds.tv_nation)).setText(basicModel.getNation());
    }

    /**
     * Lets the user pick exactly one image, then opens a uCrop screen that writes the crop to a
     * file in the app's image folder.
     */
    private void pickPortrait() {
        PickerMediaActivity.Companion.startWithDefaults(this, 1, new PickerMediaListener() {
            @Override
            public void onPicker(ArrayList<MediaModel> it) {
                // The listener reads index 0, so it expects the picker to return at least one
                // item.
                String path = it.get(0).getPath();
                Uri sourceUri = Uri.fromFile(new File(path));
                // Every crop writes to the same file name, so a new portrait replaces the previous
                // file. That is why each portrait load in this class skips Glide's caches.
                String fileName = "MyPortrait.jpg";
                String targetPath = App.getContext().getImgPath();
                Uri targetUri = Uri.fromFile(new File(targetPath, fileName));
                UCrop.Options options = new UCrop.Options();
                // Passes one allowed-gesture set to each of uCrop's three tabs, in order.
                options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                // A 3:4 crop limited to 600x800 pixels. A large source image is scaled down to at
                // most that size while keeping the 3:4 ratio.
                options.withAspectRatio(3, 4);
                options.withMaxResultSize(600, 800);
                int color = ContextCompat.getColor(BasicActivity.this, R.color.colorPrimary);
                options.setToolbarColor(color);
                options.setStatusBarColor(color);
                options.setActiveControlsWidgetColor(color);
                options.setToolbarWidgetColor(Color.WHITE);
                UCrop.of(sourceUri, targetUri)
                        .withOptions(options)
                        .start(BasicActivity.this);
            }
        });
    }

    /**
     * Receives the cropped image's Uri after the parent's handling. A null uri or an empty path
     * leaves the stored portrait and the image view unchanged.
     */
    @Override
    protected void onCropBack(Uri uri) {
        super.onCropBack(uri);
        // Only the path is stored, so the model records the local file path rather than the Uri
        // string.
        if (uri != null) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                basicModel.setPortrait(uri.getPath());
                // The portrait path is the same for every crop, so an image cached for that path
                // could be older than the file. This load skips the memory and disk caches.
                Glide.with(this)
                        .load(basicModel.getPortrait())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.mipmap.ic_info_portrait)
                        .into((ImageView) findCachedViewById(ViewIds.iv_portrait));
            }
        }
    }

    /**
     * Opens the shared one-line panel for a text field: 1 is name, 2 is contact, 3 is email, 4 is
     * QQ, 5 is WeChat. The panel starts with the row's current text, and the cursor moves to the
     * end after the switch.
     */
    private void showInputPanel(int type) {
        findCachedViewById(ViewIds.cl_info_input).setVisibility(View.VISIBLE);
        // The keyboard opens before the text and hint are filled in. The shared EditText and the
        // ok button serve every type.
        com.qmuiteam.qmui.util.QMUIKeyboardHelper.showKeyboard((EditText) findCachedViewById(ViewIds.et_content), false);
        // Each case replaces the ok button's listener, so only the most recently opened field gets
        // the typed text. Any other type value shows the panel with the previous field's text and
        // listener.
        switch (type) {
            case 1:
                ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_name)).getText());
                ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写姓名");
                // Confirming stores the text as typed, even when empty. An empty name is caught
                // later by canExit.
                findCachedViewById(ViewIds.tv_ok).setOnClickListener(v -> {
                    basicModel.setName(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    ((TextView) findCachedViewById(ViewIds.tv_name)).setText(basicModel.getName());
                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
                });
                break;
            case 2:
                ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_contact)).getText());
                ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写联系方式");
                // The same confirm flow as the name case, but the text goes to the contact field,
                // which canExit also requires.
                findCachedViewById(ViewIds.tv_ok).setOnClickListener(v -> {
                    basicModel.setContact(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    ((TextView) findCachedViewById(ViewIds.tv_contact)).setText(basicModel.getContact());
                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
                });
                break;
            case 3:
                ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_email)).getText());
                ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写邮箱");
                // Email, QQ and WeChat can be left empty, because canExit does not check them.
                findCachedViewById(ViewIds.tv_ok).setOnClickListener(v -> {
                    basicModel.setEmail(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    ((TextView) findCachedViewById(ViewIds.tv_email)).setText(basicModel.getEmail());
                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
                });
                break;
            case 4:
                ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_qq)).getText());
                ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写QQ");
                findCachedViewById(ViewIds.tv_ok).setOnClickListener(v -> {
                    basicModel.setQq(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    ((TextView) findCachedViewById(ViewIds.tv_qq)).setText(basicModel.getQq());
                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
                });
                break;
            case 5:
                ((EditText) findCachedViewById(ViewIds.et_content)).setText(((TextView) findCachedViewById(ViewIds.tv_wechat)).getText());
                ((EditText) findCachedViewById(ViewIds.et_content)).setHint("请填写微信");
                findCachedViewById(ViewIds.tv_ok).setOnClickListener(v -> {
                    basicModel.setWechat(((EditText) findCachedViewById(ViewIds.et_content)).getText().toString());
                    ((TextView) findCachedViewById(ViewIds.tv_wechat)).setText(basicModel.getWechat());
                    com.qmuiteam.qmui.util.QMUIKeyboardHelper.hideKeyboard((EditText) findCachedViewById(ViewIds.et_content));
                    findCachedViewById(ViewIds.cl_info_input).setVisibility(View.GONE);
                });
                break;
        }
        ((EditText) findCachedViewById(ViewIds.et_content)).setSelection(((EditText) findCachedViewById(ViewIds.et_content)).length());
    }

    /**
     * Builds a new address picker on every call, limited to province and city by address mode 1,
     * and writes the pick into the native place fields.
     */
    private void showNativePlacePicker() {
        AddressPicker picker = new AddressPicker(this);
        picker.setTitle("籍贯");
        picker.setAddressMode(1);
        // The picker is preset only when a province is already stored. The county slot is passed
        // as an empty string because this mode has no county.
        if (basicModel.getNativePlaceProvince().length() > 0) {
            picker.setDefaultValue(basicModel.getNativePlaceProvince(), basicModel.getNativePlaceCity(), "");
        }
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                basicModel.setNativePlaceProvince(province.getName());
                // A missing city, or a city with no name, is stored as an empty string, so the
                // shown text is just the province.
                basicModel.setNativePlaceCity(city != null && city.getName() != null ? city.getName() : "");
                ((TextView) findCachedViewById(ViewIds.tv_native_place)).setText(basicModel.getNativePlaceProvince() + basicModel.getNativePlaceCity());
            }
        });
        picker.show();
    }

    /**
     * Shows a year-and-month wheel. The range runs from 80 years before today up to today, and the
     * stored birth date, if any, becomes the default.
     */
    private void showBornPicker() {
        // A fresh date is created on each call. On later calls the 18-year shift below is skipped,
        // so with no stored date the default is today.
        DateEntity defaultTime = DateEntity.today();
        // The picker and its listener are created only once. Later calls reuse them and only reset
        // the default value.
        if (bornPicker == null) {
            bornPicker = new DatePicker(this);
            bornPicker.setTitle("出生年月");
            bornPicker.setBodyWidth(240);
            bornPicker.getWheelLayout().setDateMode(1);
            bornPicker.getWheelLayout().setDateLabel("年", "月", "");
            DateEntity startTime = DateEntity.today();
            startTime.setYear(startTime.getYear() - 80);
            // On the first call the default is 18 years before today. If today is in year Y, the
            // range starts at Y-80 and the default is Y-18.
            defaultTime.setYear(defaultTime.getYear() - 18);
            bornPicker.getWheelLayout().setRange(startTime, DateEntity.today(), defaultTime);
            bornPicker.setOnDatePickedListener(new OnDatePickedListener() {
                @Override
                public void onDatePicked(int year, int month, int day) {
                    // Stores the date as the year, a year mark, the month without zero padding,
                    // and a month mark. For example, year 1995 and month 6 give 1995年6月. The day
                    // is dropped.
                    basicModel.setBorn(year + "年" + month + "月");
                    ((TextView) findCachedViewById(ViewIds.tv_born)).setText(basicModel.getBorn());
                }
            });
        }
        // A picker that is already visible is left as it is, so a double tap does not reset it or
        // open it twice.
        if (!bornPicker.isShowing()) {
            if (basicModel.getBorn().length() > 0) {
                // Reverses the format written by onDatePicked. "1995年6月" becomes "1995-6", which
                // splits into ["1995", "6"]. The stored value must keep that form, or the parseInt
                // calls below fail.
                List<String> list = StringsKt.split(basicModel.getBorn()
                        .replace("年", "-")
                        .replace("月", ""), new String[]{"-"}, false, 0);
                // Only the year and month are replaced. The day stays at today's day, which the
                // year-month wheel does not show.
                defaultTime.setYear(Integer.parseInt(list.get(0)));
                defaultTime.setMonth(Integer.parseInt(list.get(1)));
            }
            bornPicker.getWheelLayout().setDefaultValue(defaultTime);
            bornPicker.show();
        }
    }

    /**
     * Receives the three parts of a chosen area, stores them as given, and shows them joined with
     * no separator.
     */
    @Override
    public void onAreaSelected(String province, String city, String county) {
        basicModel.setLocationProvince(province);
        basicModel.setLocationCity(city);
        basicModel.setLocationCounty(county);
        ((TextView) findCachedViewById(ViewIds.tv_location)).setText(basicModel.getLocationProvince() + basicModel.getLocationCity() + basicModel.getLocationCounty());
    }

    /**
     * Offers the years when work started, as labels made of a year number and a year mark. The
     * chosen label is stored as shown.
     */
    private void showStartTimePicker() {
        if (startTimePicker == null) {
            startTimePicker = new OptionPicker(this);
            startTimePicker.setTitle("开始工作年份");
            List<String> years = new ArrayList<>();
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The list holds 51 entries, from 50 years before the current year up to the current
            // year. If the current year is Y, it runs from Y-50 to Y.
            for (int i = year - 50; i <= year; i++) {
                years.add(i + "年");
            }
            startTimePicker.setData(years);
            // The current year is the default only until a start time is stored. After that, each
            // opening presets the stored label.
            startTimePicker.setDefaultValue(year + "年");
            startTimePicker.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int index, Object item) {
                    basicModel.setStartTime(item.toString());
                    ((TextView) findCachedViewById(ViewIds.tv_start_time)).setText(basicModel.getStartTime());
                }
            });
        }
        if (!startTimePicker.isShowing()) {
            // The stored label is passed back as the default, so it must match one of the
            // generated year labels.
            if (basicModel.getStartTime().length() > 0) {
                startTimePicker.setDefaultValue(basicModel.getStartTime());
            }
            startTimePicker.show();
        }
    }

    /**
     * A lazily built option picker over the job status choices from ResumeOptions. The chosen
     * item's text is stored in the model and shown in the row.
     */
    private void showJobStatusDialog() {
        if (jobStatusDialog == null) {
            jobStatusDialog = new OptionPicker(this);
            jobStatusDialog.setTitle("求职状态");
            jobStatusDialog.setData(ResumeOptions.getJobStatusOptions());
            jobStatusDialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int index, Object item) {
                    basicModel.setJobStatus(item.toString());
                    ((TextView) findCachedViewById(ViewIds.tv_job_status)).setText(basicModel.getJobStatus());
                }
            });
        }
        // As with the other pickers, an open dialog is not reopened. A stored value presets the
        // wheel before it is shown.
        if (!jobStatusDialog.isShowing()) {
            if (basicModel.getJobStatus().length() > 0) {
                jobStatusDialog.setDefaultValue(basicModel.getJobStatus());
            }
            jobStatusDialog.show();
        }
    }

    /**
     * The same lazy option-picker pattern, here for marital status. The stored text is reused as
     * the default on each opening.
     */
    private void showMaritalDialog() {
        if (maritalDialog == null) {
            maritalDialog = new OptionPicker(this);
            maritalDialog.setTitle("婚姻状态");
            maritalDialog.setData(ResumeOptions.getMaritalStatusOptions());
            maritalDialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int index, Object item) {
                    basicModel.setMaritalStauts(item.toString());
                    ((TextView) findCachedViewById(ViewIds.tv_marital_stauts)).setText(basicModel.getMaritalStauts());
                }
            });
        }
        if (!maritalDialog.isShowing()) {
            if (basicModel.getMaritalStauts().length() > 0) {
                maritalDialog.setDefaultValue(basicModel.getMaritalStauts());
            }
            maritalDialog.show();
        }
    }

    /**
     * The same lazy option-picker pattern, here for political status, with choices from
     * ResumeOptions.
     */
    private void showPoliticDialog() {
        if (politicDialog == null) {
            politicDialog = new OptionPicker(this);
            politicDialog.setTitle("政治面貌");
            politicDialog.setData(ResumeOptions.getPoliticalStatusOptions());
            politicDialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int index, Object item) {
                    basicModel.setPoliticCountenance(item.toString());
                    ((TextView) findCachedViewById(ViewIds.tv_politic_countenance)).setText(basicModel.getPoliticCountenance());
                }
            });
        }
        if (!politicDialog.isShowing()) {
            if (basicModel.getPoliticCountenance().length() > 0) {
                politicDialog.setDefaultValue(basicModel.getPoliticCountenance());
            }
            politicDialog.show();
        }
    }

    /**
     * The same lazy option-picker pattern, here for ethnicity, with choices from ResumeOptions.
     */
    private void showNationDialog() {
        if (nationDialog == null) {
            nationDialog = new OptionPicker(this);
            nationDialog.setTitle("民族");
            nationDialog.setData(ResumeOptions.getEthnicityOptions());
            nationDialog.setOnOptionPickedListener(new OnOptionPickedListener() {
                @Override
                public void onOptionPicked(int index, Object item) {
                    basicModel.setNation(item.toString());
                    ((TextView) findCachedViewById(ViewIds.tv_nation)).setText(basicModel.getNation());
                }
            });
        }
        if (!nationDialog.isShowing()) {
            if (basicModel.getNation().length() > 0) {
                nationDialog.setDefaultValue(basicModel.getNation());
            }
            nationDialog.show();
        }
    }

    /**
     * Allows leaving the screen only when every required field is filled. Fields are checked in a
     * fixed order, and the first empty one shows its warning under the top bar and returns false.
     */
    @Override
    public boolean canExit() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findCachedViewById(ViewIds.topBar);
        // Portrait, sex, email, QQ and WeChat are not checked, so the model can be saved without
        // them.
        if (basicModel.getName().isEmpty()) {
            showWarningTip(topBar, "请填写姓名！");
            return false;
        } else if (basicModel.getNativePlaceProvince().isEmpty()) {
            showWarningTip(topBar, "请选择籍贯！");
            return false;
        } else if (basicModel.getBorn().isEmpty()) {
            showWarningTip(topBar, "请选择出生年月！");
            return false;
        } else if (basicModel.getLocationProvince().isEmpty()) {
            showWarningTip(topBar, "请选择所在地区！");
            return false;
        } else if (basicModel.getStartTime().isEmpty()) {
            showWarningTip(topBar, "请选择开始工作年份！");
            return false;
        } else if (basicModel.getContact().isEmpty()) {
            showWarningTip(topBar, "请填写联系方式！");
            return false;
        } else if (basicModel.getJobStatus().isEmpty()) {
            showWarningTip(topBar, "请选择求职状态！");
            return false;
        } else if (basicModel.getMaritalStauts().isEmpty()) {
            showWarningTip(topBar, "请选择婚姻状态！");
            return false;
        } else if (basicModel.getPoliticCountenance().isEmpty()) {
            showWarningTip(topBar, "请选择政治面貌！");
            return false;
        } else if (basicModel.getNation().isEmpty()) {
            showWarningTip(topBar, "请选择民族！");
            return false;
        } else {
            // The model is saved only on this branch, so leaving after a failed check writes
            // nothing.
            DbHelper.setData(basicModel);
            return true;
        }
    }

    // Looks up views by id once and caches them.
    public View findCachedViewById(int id) {
        // A lookup that finds no view stores null, and get then returns null. So a missing id is
        // searched again on every call rather than treated as cached.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Routes a click to its handler by comparing the clicked view with each cached row view.
     * Intrinsics.areEqual is a null-tolerant equals, so a null view matches no row and the click
     * does nothing.
     */
    public final void onBtnClick(View view) {
        if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.iv_portrait))) {
            pickPortrait();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_name))) {
            showInputPanel(1);
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_sex_man))) {
            // Tapping the option that is already selected changes nothing. Otherwise the two
            // options swap highlight and the model takes 1 for male or 2 for female, the same
            // codes refreshViews reads.
            if (!findCachedViewById(ViewIds.tv_sex_man).isSelected()) {
                findCachedViewById(ViewIds.tv_sex_man).setSelected(true);
                findCachedViewById(ViewIds.tv_sex_woman).setSelected(false);
                basicModel.setSex(1);
            }
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_sex_woman))) {
            if (!findCachedViewById(ViewIds.tv_sex_woman).isSelected()) {
                findCachedViewById(ViewIds.tv_sex_man).setSelected(false);
                findCachedViewById(ViewIds.tv_sex_woman).setSelected(true);
                basicModel.setSex(2);
            }
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_native_place))) {
            showNativePlacePicker();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_born))) {
            showBornPicker();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_location))) {
            // Starts the area picker preset with the stored location parts. The chosen area comes
            // back through onAreaSelected.
            showAreaPicker("所在地区", basicModel.getLocationProvince(),
                    basicModel.getLocationCity(),  basicModel.getLocationCounty()
            );
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_start_time))) {
            showStartTimePicker();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_contact))) {
            showInputPanel(2);
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_email))) {
            showInputPanel(3);
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_job_status))) {
            showJobStatusDialog();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_qq))) {
            showInputPanel(4);
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_wechat))) {
            showInputPanel(5);
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_marital_stauts))) {
            showMaritalDialog();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_politic_countenance))) {
            showPoliticDialog();
        } else if (Intrinsics.areEqual(view, findCachedViewById(ViewIds.tv_nation))) {
            showNationDialog();
        }
    }
}
