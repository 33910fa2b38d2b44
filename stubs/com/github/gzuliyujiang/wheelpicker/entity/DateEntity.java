// Replacement for the unserved picker library's DateEntity: a year, a 1-based month and a
// day.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class DateEntity {

    private int year;
    private int month;
    private int day;

    public DateEntity(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Today.
     */
    public static DateEntity today() {
        Calendar calendar = Calendar.getInstance();
        return new DateEntity(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Today, the given number of years ahead.
     */
    public static DateEntity yearOnFuture(int years) {
        DateEntity date = today();
        date.year += years;
        return date;
    }

    /**
     * Year.
     */
    public int getYear() {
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
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Sets the month (1-based).
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Sets the year.
     */
    public void setYear(int year) {
        this.year = year;
    }
}
