// Replacement for the unserved picker library's DateWheelLayout: year, month and day wheels
// with a label after each. The months and days offered follow the picked year and month and stay
// within the range given to setRange().
package com.github.gzuliyujiang.wheelpicker.widget;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateWheelLayout extends LinearLayout {

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final TextView yearLabel;
    private final TextView monthLabel;
    private final TextView dayLabel;
    private DateEntity start;
    private DateEntity end;

    public DateWheelLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        yearWheel = addWheel(context);
        yearLabel = addLabel(context);
        monthWheel = addWheel(context);
        monthLabel = addLabel(context);
        dayWheel = addWheel(context);
        dayLabel = addLabel(context);
        yearWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showMonths(monthWheel.getValue()));
        monthWheel.setOnValueChangedListener((wheel, oldValue, newValue) -> showDays(dayWheel.getValue()));
        // Until setRange() is called the range is ten years either side of today.
        setRange(DateEntity.yearOnFuture(-10), DateEntity.yearOnFuture(10), DateEntity.today());
    }

    /**
     * 0 = year, month and day; 1 = year and month.
     */
    public void setDateMode(int mode) {
        int visibility = mode == 0 ? View.VISIBLE : View.GONE;
        dayWheel.setVisibility(visibility);
        dayLabel.setVisibility(visibility);
    }

    /**
     * Labels shown after the year, month and day wheels.
     */
    public void setDateLabel(String year, String month, String day) {
        yearLabel.setText(year);
        monthLabel.setText(month);
        dayLabel.setText(day);
    }

    /**
     * Range start, range end and the date picked at first.
     */
    public void setRange(DateEntity start, DateEntity end, DateEntity value) {
        this.start = start;
        this.end = end;
        setDefaultValue(value);
    }

    /**
     * Picks the given date, moved into the range when outside it.
     */
    public void setDefaultValue(DateEntity value) {
        setWheelRange(yearWheel, start.getYear(), end.getYear(), value.getYear());
        showMonths(value.getMonth());
        showDays(value.getDay());
    }

    public int getSelectedYear() {
        return yearWheel.getValue();
    }

    public int getSelectedMonth() {
        return monthWheel.getValue();
    }

    public int getSelectedDay() {
        return dayWheel.getValue();
    }

    private void showMonths(int month) {
        int year = yearWheel.getValue();
        int min = year == start.getYear() ? start.getMonth() : 1;
        int max = year == end.getYear() ? end.getMonth() : 12;
        setWheelRange(monthWheel, min, max, month);
        showDays(dayWheel.getValue());
    }

    private void showDays(int day) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        int min = year == start.getYear() && month == start.getMonth() ? start.getDay() : 1;
        int max = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end.getYear() && month == end.getMonth()) {
            max = Math.min(max, end.getDay());
        }
        setWheelRange(dayWheel, min, max, day);
    }

    private static void setWheelRange(NumberPicker wheel, int min, int max, int value) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(false);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView addLabel(Context context) {
        TextView label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return label;
    }
}
