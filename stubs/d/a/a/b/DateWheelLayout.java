// Replacement for the unserved picker library's date wheel layout (returned by d.a.a.b.b_2.C()):
// year, month and day wheels with a label after each. The months and days offered follow the
// picked year and month and stay within the range given to v().
package d.a.a.b;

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
    private d.a.a.b.k.d_2 start;
    private d.a.a.b.k.d_2 end;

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
        // Until v() is called the range is ten years either side of today.
        v(d.a.a.b.k.d_2.j(-10), d.a.a.b.k.d_2.j(10), d.a.a.b.k.d_2.i());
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
    public void u(String year, String month, String day) {
        yearLabel.setText(year);
        monthLabel.setText(month);
        dayLabel.setText(day);
    }

    /**
     * Range start, range end and the date picked at first.
     */
    public void v(d.a.a.b.k.d_2 start, d.a.a.b.k.d_2 end, d.a.a.b.k.d_2 value) {
        this.start = start;
        this.end = end;
        setDefaultValue(value);
    }

    /**
     * Picks the given date, moved into the range when outside it.
     */
    public void setDefaultValue(d.a.a.b.k.d_2 value) {
        setRange(yearWheel, start.c(), end.c(), value.c());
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
        int min = year == start.c() ? start.getMonth() : 1;
        int max = year == end.c() ? end.getMonth() : 12;
        setRange(monthWheel, min, max, month);
        showDays(dayWheel.getValue());
    }

    private void showDays(int day) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        int min = year == start.c() && month == start.getMonth() ? start.getDay() : 1;
        int max = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == end.c() && month == end.getMonth()) {
            max = Math.min(max, end.getDay());
        }
        setRange(dayWheel, min, max, day);
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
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
