// Replacement for the unserved picker library's date entity (d.a.a.b.k.d_2): a year, a 1-based
// month and a day. c/d/e/f are the names the app calls; getMonth/getDay are used by the picker.
package d.a.a.b.k;

import java.util.Calendar;

public class d_2 {

    private int year;
    private int month;
    private int day;

    public d_2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Today.
     */
    public static d_2 i() {
        Calendar calendar = Calendar.getInstance();
        return new d_2(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Today, the given number of years ahead.
     */
    public static d_2 j(int years) {
        d_2 date = i();
        date.year += years;
        return date;
    }

    /**
     * Year.
     */
    public int c() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * Sets the day.
     */
    public void d(int day) {
        this.day = day;
    }

    /**
     * Sets the month (1-based).
     */
    public void e(int month) {
        this.month = month;
    }

    /**
     * Sets the year.
     */
    public void f(int year) {
        this.year = year;
    }
}
