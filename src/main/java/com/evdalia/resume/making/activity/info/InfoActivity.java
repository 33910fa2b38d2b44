/*
 * Base for form-style editing screens that adds a top bar, confirmation dialogs and wheel pickers,
 * and passes picked values to overridable hooks. The back button goes through confirmExit, which
 * asks first when needsExitConfirm returns true and then defers to the parent's confirmExit. The
 * optional save button goes through exitIfAllowed, which finishes with RESULT_OK only when canExit
 * allows it. The area picker and the two date pickers report through onAreaSelected,
 * onStartDateChanged and onEndDateChanged, which do nothing here. Each date picker is built on its
 * first use and reused afterwards, so that first call fixes its title, range and default.
 */
package com.evdalia.resume.making.activity.info;

import android.app.Dialog;
import android.view.View;

import com.evdalia.resume.making.R;
import com.evdalia.resume.making.base.BaseAdActivity;
import com.evdalia.resume.making.view.AnyCallback;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.List;

import kotlin.text.StringsKt;

public abstract class InfoActivity extends BaseAdActivity {

    /**
     * Created by the matching show method on its first call and kept for the activity's life; null
     * until then.
     */
    private DatePicker endDatePicker;
    private DatePicker startDatePicker;

    /**
     * Reached from the save button. When canExit returns false nothing happens and the screen
     * stays open; otherwise the caller receives RESULT_OK.
     */
    private void exitIfAllowed() {
        if (this.canExit()) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    /**
     * Shows a two-button delete prompt. The callback runs only after the confirm button, once the
     * dialog is dismissed; cancelling just dismisses it.
     */
    protected final void confirmDelete(final AnyCallback callback) {
        com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("确定删除吗？");
        builder.addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int which) {
                qmuiDialog.dismiss();
            }
        });
        builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int which) {
                qmuiDialog.dismiss();
                callback.onBack();
            }
        });
        builder.show();
    }

    /**
     * The default lets save finish; a subclass can return false to stop exitIfAllowed from setting
     * the result and finishing.
     */
    public boolean canExit() {
        return true;
    }

    /**
     * Same as initTopBarWithSave with the save button shown.
     */
    protected final void initTopBar(QMUITopBarLayout topbar, String title) {
        this.initTopBarWithSave(topbar, title, true);
    }

    protected final void initTopBarWithSave(QMUITopBarLayout topbar, String title, boolean save) {
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InfoActivity.this.confirmExit();
            }
        });
        // When save is false only the back button is added, so the top bar offers no way out
        // except confirmExit.
        if (save) {
            topbar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    InfoActivity.this.exitIfAllowed();
                }
            });
        }
    }

    /**
     * Returning false makes confirmExit skip the prompt and call the parent's confirmExit at once.
     */
    public boolean needsExitConfirm() {
        return true;
    }

    /**
     * Empty hooks that subclasses override to receive the picked area or dates.
     */
    public void onAreaSelected(String province, String city, String county) {
    }

    public void onEndDateChanged(int year, int month, int day) {
    }

    /**
     * Registers a keyboard visibility listener on this activity. The callback runs each time the
     * listener is called with false as its first argument, so it can fire more than once.
     */
    protected final void checkAdThen(final AnyCallback callback) {
        QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public final boolean onVisibilityChanged(boolean closed, int type) {
                if (!closed) {
                    callback.onBack();
                }
                return false;
            }
        });
    }

    public void onStartDateChanged(int year, int month, int day) {
    }

    /**
     * Builds a new picker on every call. defaultProvince must be non-null, because its length is
     * read directly.
     */
    protected final void showAreaPicker(String title, String defaultProvince, String defaultCity, String defaultCounty) {
        AddressPicker addressPicker = new AddressPicker(this);
        addressPicker.setTitle(title);
        addressPicker.setAddressMode(0);
        addressPicker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public final void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                // Null names become empty strings, and a null city or county is handled the same
                // way, so onAreaSelected gets three non-null strings.
                String provinceName = province.getName();
                String countyName = "";
                if (provinceName == null) {
                    provinceName = "";
                }

                String cityName;
                if (city == null || (cityName = city.getName()) == null) {
                    cityName = "";
                }
                if (county != null) {
                    String name = county.getName();
                    if (name != null) {
                        countyName = name;
                    }
                }
                InfoActivity.this.onAreaSelected(provinceName, cityName, countyName);

            }
        });

        boolean hasDefaultProvince;
        if (defaultProvince.length() > 0) {
            hasDefaultProvince = true;
        } else {
            hasDefaultProvince = false;
        }

        // Defaults are applied only when a province is given. An empty province leaves the picker
        // on its own initial selection and ignores the city and county defaults.
        if (hasDefaultProvince) {
            addressPicker.setDefaultValue(defaultProvince, defaultCity, defaultCounty);
        }
        addressPicker.show();
    }

    protected final void showEndDatePicker(String defaultDate) {
        this.showEndDatePickerDialog(defaultDate, "结束时间");
    }

    protected final void showEndDatePickerDialog(String defaultDate, String title) {
        // Setup runs only on the first call. Later calls reuse the first title, range and default
        // date and ignore their arguments.
        if (this.endDatePicker == null) {
            this.endDatePicker = new DatePicker(this);
            this.endDatePicker.setTitle(title);
            this.endDatePicker.setBodyWidth(240);
            this.endDatePicker.getWheelLayout().setDateMode(0);
            this.endDatePicker.getWheelLayout().setDateLabel("年", "月", "日");
            DateEntity startTime = DateEntity.today();
            // The selectable range runs from fifty years before today to five years ahead. With no
            // default date the wheel starts at today.
            startTime.setYear(startTime.getYear() - 50);
            DateEntity defaultStartTime = DateEntity.today();
            boolean isEmpty = true;
            if (defaultDate != null) {
                if (defaultDate.length() != 0) {
                    isEmpty = false;
                }
            }

            // Example: "2020年5月3日" becomes "2020-5-3" and splits into 2020, 5 and 3. A string that
            // does not yield three integer parts throws here on the first call.
            if (!isEmpty) {
                // 把“年月日”格式的日期拆成年、月、日
                String yearReplaced = StringsKt.replace(defaultDate, "年", "-", false);
                String monthReplaced = StringsKt.replace(yearReplaced, "月", "-", false);
                List parts = StringsKt.split(StringsKt.replace(monthReplaced, "日", "", false),
                        new String[]{"-"}, false, 0);
                defaultStartTime.setYear(Integer.parseInt((String) parts.get(0)));
                defaultStartTime.setMonth(Integer.parseInt((String) parts.get(1)));
                defaultStartTime.setDay(Integer.parseInt((String) parts.get(2)));
            }

            this.endDatePicker.getWheelLayout().setRange(startTime, DateEntity.yearOnFuture(5), defaultStartTime);
            this.endDatePicker.setOnDatePickedListener(new OnDatePickedListener() {
                @Override
                public final void onDatePicked(int year, int month, int day) {
                    InfoActivity.this.onEndDateChanged(year, month, day);
                }
            });
        }
        // The picker is treated as a Dialog so that a second tap while it is open does not call
        // show again.
        Dialog dialog = this.endDatePicker;

        if (!dialog.isShowing()) {
            ModalDialog datePickDialog = this.endDatePicker;

            datePickDialog.show();
        }
    }

    protected final void showStartDatePicker(String defaultDate) {
        this.showStartDatePickerDialog(defaultDate, "开始时间");
    }

    protected final void showStartDatePickerDialog(String defaultDate, String title) {
        // Mirrors showEndDatePickerDialog with its own picker, so start and end keep separate
        // state and this one reports to onStartDateChanged.
        if (this.startDatePicker == null) {
            this.startDatePicker = new DatePicker(this);
            this.startDatePicker.setTitle(title);
            this.startDatePicker.setBodyWidth(240);
            this.startDatePicker.getWheelLayout().setDateMode(0);
            this.startDatePicker.getWheelLayout().setDateLabel("年", "月", "日");
            DateEntity startTime = DateEntity.today();
            startTime.setYear(startTime.getYear() - 50);
            DateEntity defaultStartTime = DateEntity.today();
            boolean isEmpty = true;
            if (defaultDate != null) {
                if (defaultDate.length() != 0) {
                    isEmpty = false;
                }
            }

            if (!isEmpty) {
                // 把“年月日”格式的日期拆成年、月、日
                String yearReplaced = StringsKt.replace(defaultDate, "年", "-", false);
                String monthReplaced = StringsKt.replace(yearReplaced, "月", "-", false);
                List parts = StringsKt.split(StringsKt.replace(monthReplaced, "日", "", false),
                        new String[]{"-"}, false, 0);
                defaultStartTime.setYear(Integer.parseInt((String) parts.get(0)));
                defaultStartTime.setMonth(Integer.parseInt((String) parts.get(1)));
                defaultStartTime.setDay(Integer.parseInt((String) parts.get(2)));
            }

            this.startDatePicker.getWheelLayout().setRange(startTime, DateEntity.yearOnFuture(5), defaultStartTime);
            this.startDatePicker.setOnDatePickedListener(new OnDatePickedListener() {
                @Override
                public final void onDatePicked(int year, int month, int day) {
                    InfoActivity.this.onStartDateChanged(year, month, day);
                }
            });
        }
        Dialog dialog = this.startDatePicker;

        if (!dialog.isShowing()) {
            ModalDialog datePickDialog = this.startDatePicker;

            datePickDialog.show();
        }
    }

    @Override
    protected void confirmExit() {
        // On confirm, the dialog is dismissed before the parent's confirmExit runs; cancelling
        // leaves the screen as it is.
        if (needsExitConfirm()) {
            com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder builder = new com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("确定退出编辑吗？");
            builder.addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int which) {
                    qmuiDialog.dismiss();
                }
            });
            builder.addAction("确定", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(com.qmuiteam.qmui.widget.dialog.QMUIDialog qmuiDialog, int which) {
                    qmuiDialog.dismiss();
                    InfoActivity.super.confirmExit();
                }
            });
            builder.show();
        } else {
            super.confirmExit();
        }

    }
}
